/*
 * Plays one video file inside a JavaFX pane by wrapping an IsmMp4Player, and keeps a time slider
 * and text labels in step with playback. The owner must first inject the pane, slider, labels and
 * resource manager through the setters. It then calls init, which starts a 100 ms polling timeline
 * and builds the MediaView, before it calls loadVedio. loadVedio releases any previous player,
 * creates a new one for sourceMovieFile, applies cut bounds, starts playback and wires the slider
 * handlers, which call back into the editor controller reached through the resource manager.
 * Reverse play is emulated by a repeating timeline that seeks backwards, and play, pause, stop and
 * both step methods cancel it first.
 */
package org.galtetia.mvp.model.Mgr;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Date;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;
import javafx.scene.media.MediaViewBuilder;
import javafx.util.Duration;

import org.galtetia.mvp.model.ResMgr.IsmPlayerResMgr;
import org.galtetia.mvp.model.media.IsmMp4Player;

public class IsmPlayMgr {
	private String sourceMovieFile = null;
	private BorderPane movieZone = null;
	/**
	 * Guards loadVedio against re-entry, and is cleared by pause, stop, the step methods and
	 * slider interaction.
	 */
	private boolean movieRuning = false;
	private MediaView mediaView;
	private String playButton;
	private final boolean repeat = false;
	private boolean stopRequested = false;
	private boolean atEndOfMedia = false;
	private Slider timeSlider;
	private Label playTime;
	private Label videoName;
	/**
	 * Playback rate that play reapplies, and that the polling timeline restores whenever the
	 * player's rate differs from it; unInit resets it to 1.0.
	 */
	private double forwardingLevel = 1.0;
	/**
	 * The cut-in and cut-out durations take effect only when both are set, and only at the next
	 * loadVedio.
	 */
	private Duration cutInDuration;
	private Duration cutOutDuration;

	private String thumbnailURL;
	private String thumbnailRelativePath;

	private IsmPlayerResMgr i_smResMgr;

	String snapShotFileName = null;
	/**
	 * Is non-null only while reverse playback is running; stopReverse stops it and nulls it.
	 */
	private Timeline reverseLine = null;
	Timeline updateSliderLine = null;
	/**
	 * Kept so that timeNSlider, which runs on every load, can remove the previous listener before
	 * adding a new one, rather than stacking them.
	 */
	private InvalidationListener sliderSeekListener = null;
	MediaViewBuilder mediaViewBuilder = MediaViewBuilder.create();

	private IsmMp4Player ismMp4Player = null;

	/**
	 * The time of the last seek issued by a slider drag, which the drag listener uses for
	 * throttling.
	 */
	private Date currentSeekTime = new Date();
	private Date currentSeekTimeFrReverse = new Date();

	boolean isError = false;

	/**
	 * Does nothing when no player is loaded, and unlike stop it leaves any reverse timeline
	 * running.
	 */
	public void stopMedia() {
		if (ismMp4Player != null) {
			this.movieRuning = false;
			ismMp4Player.stopMedia();
		}
	}

	/**
	 * Puts a fresh MediaView in the pane so that the old frame disappears, and drops the player
	 * reference. It requires the slider and labels to be set, and leaves sourceMovieFile as an
	 * empty string rather than null.
	 */
	public void unInit() {
		if (mediaView != null) {
			mediaView = mediaViewBuilder.build();
			movieZone.setCenter(mediaView);
		}
		timeSlider.setValue(0.0d);
		playTime.setText("");

		videoName.setText("");

		forwardingLevel = 1.0d;
		cutInDuration = null;
		cutOutDuration = null;
		sourceMovieFile = "";
		movieRuning = false;
		ismMp4Player = null;

	}

	/**
	 * Must run before loadVedio, because loadVedio configures the MediaView created here; calling
	 * it again replaces the polling timeline.
	 */
	public void init() {

		updateValues();
		mediaView = mediaViewBuilder.build();
	}

	/**
	 * Builds a fresh MediaView but does not place it in the pane; loadVedio does that after
	 * attaching the new player. It always returns true and leaves movieRuning false.
	 */
	public boolean unLoadVedio() {
		stopMedia();

		videoName.setText("");
		playTime.setText("");
		if (mediaView != null) {
			mediaView = mediaViewBuilder.build();

		}
		if (ismMp4Player != null) {
			ismMp4Player.unInit();
		}
		movieRuning = false;

		isError = false;

		ismMp4Player = null;

		return true;
	}

	/**
	 * Acts only when movieRuning is false; a second call during playback returns true and does
	 * nothing. unLoadVedio clears movieRuning and play sets it again, so a failure before play
	 * leaves it false and returns false, while a null sourceMovieFile leaves it true.
	 */
	public boolean loadVedio() {
		if (!movieRuning) {
			movieRuning = true;

			isError = false;
			try {

				if (sourceMovieFile != null) {
					unLoadVedio();
					System.out.println(sourceMovieFile);
					ismMp4Player = new IsmMp4Player(this.i_smResMgr);
					videoName.setText(new File(sourceMovieFile).getName());

					MediaPlayer mediaPlayer = ismMp4Player
							.loadMediaToPlayer(sourceMovieFile);

					mediaView.setMediaPlayer(mediaPlayer);
					mediaView.setSmooth(true);
					// The fit size comes from the pane's current size; later changes go through
					// resizeMediaPlayer.
					mediaView.setFitHeight(movieZone.getHeight());
					mediaView.setFitWidth(movieZone.getWidth());
					movieZone.setCenter(mediaView);

					if (cutInDuration != null && cutOutDuration != null) {
						mediaPlayer.setStartTime(cutInDuration);
						mediaPlayer.setStopTime(cutOutDuration);
					}

					// Starts playback first and then wires the slider handlers for the new player.
					addingStateRunnable();
					timeNSlider();

				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} catch (Error e) {
				e.printStackTrace();
				return false;

			}
		}

		return true;
	}

	/**
	 * A zero argument leaves that dimension unchanged.
	 */
	public void resizeMediaPlayer(double height, double width) {
		if (height != 0) {
			mediaView.setFitHeight(height);
		}

		if (width != 0) {
			mediaView.setFitWidth(width);
		}
	}

	private void addingStateRunnable() throws Exception {

		play();

	}

	/**
	 * Cancels any reverse timeline before resuming forward playback, and applies forwardingLevel
	 * after playMedia.
	 */
	public void play() throws Exception {
		System.out.println("Inside Handle Button");
		if (ismMp4Player != null) {
			movieRuning = true;
			stopReverse();
			ismMp4Player.playMedia();
			ismMp4Player.setRate(forwardingLevel);
		}
	}

	public void pause() {
		stopReverse();
		movieRuning = false;
		if (ismMp4Player != null) {
			ismMp4Player.pause();
		}

	}

	public void stop() {
		this.movieRuning = false;
		stopReverse();
		if (ismMp4Player != null) {
			ismMp4Player.stopMedia();
		}

	}

	/**
	 * Floors to whole milliseconds and splits by 1000, 60 and 60, without wrapping the hours. For
	 * example, 3725042.7 ms gives 42 ms, 3725 s, 5 s, 62 min, 2 min and 1 h, so "01:02:05:042".
	 */
	public String formateTime(Duration time) {

		int intDuration = (int) Math.floor(time.toMillis());
		int durationMiliSec = intDuration % 1000;

		int durationTotalSec = intDuration / 1000;
		int durationSec = durationTotalSec % 60;

		int durationTotalMinut = durationTotalSec / 60;
		int durationMinut = durationTotalMinut % 60;

		int durationTotHrs = durationTotalMinut / 60;

		return String.format("%02d:%02d:%02d:%03d", durationTotHrs,
				durationMinut, durationSec, durationMiliSec);
	}

	public void updateValues() {

		// Stops the earlier timeline so that repeated calls do not leave several pollers running.
		if (updateSliderLine != null) {
			updateSliderLine.stop();
		}
		updateSliderLine = new Timeline(new KeyFrame(
				Duration.millis(100d),
				new EventHandler<ActionEvent>() {
					@Override
					public void handle(ActionEvent arg0) {

						try {

							if (ismMp4Player != null) {

								Duration currentTime = ismMp4Player
										.getMediaCurrentTime();

								if (currentTime != null) {
									// Pushes the raw current time in milliseconds to the editor
									// controller on every tick.
									i_smResMgr
											.getIsm_CNTResMgr()
											.getIsmEditorController()
											.getCurrentTimeInMiliSec()
											.setText(
													String.valueOf(currentTime
															.toMillis()));

									Duration duration = ismMp4Player
											.getTotalMediaDuration();

									playTime.setText(formateTime(currentTime)
											+ "/" + formateTime(duration));

									// The slider stays disabled while the total duration is
									// unknown.
									timeSlider.setDisable(duration.isUnknown());
									// Returns early when the duration is not positive or the user
									// is dragging, so a drag is not overwritten; the rate
									// correction is skipped in that case too.
									if (!(duration.greaterThan(Duration.ZERO) && !timeSlider
											.isValueChanging())) {
										return;
									}

									if (ismMp4Player.getRate() != forwardingLevel) {
										ismMp4Player.setRate(forwardingLevel);
									}
									// Dividing a Duration by the total milliseconds yields the
									// ratio as milliseconds, and multiplying by 100 maps it onto a
									// 0–100 slider. For example, 30000 of 120000 ms gives 25.
									double dur = currentTime.divide(
											duration.toMillis()).toMillis() * 100.0d;
									timeSlider.setValue(dur);

								}
							}

						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}));

		updateSliderLine.setCycleCount(Timeline.INDEFINITE);

		updateSliderLine.play();

	}

	/**
	 * Treats the slider value as a percentage of total duration, so the value divided by 100 is
	 * multiplied by the media length.
	 */
	public void timeNSlider() {

		HBox.setHgrow(timeSlider, Priority.ALWAYS);
		timeSlider.setMaxWidth(Double.MAX_VALUE);

		timeSlider.setShowTickMarks(true);
		timeSlider.setShowTickLabels(true);
		timeSlider.setPickOnBounds(true);

		// On press it seeks to the slider value, then tells the editor controller to handle a play
		// action with play set and reverse cleared.
		timeSlider.setOnMousePressed(new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent arg0) {
				if (ismMp4Player != null) {
					ismMp4Player
							.seekPlayerWhileSlider(ismMp4Player
									.getTotalMediaDuration().multiply(
											timeSlider.getValue() / 100.0));
					movieRuning = false;

					i_smResMgr.getIsm_CNTResMgr().getIsmEditorController()
							.setIsPlay(true);
					i_smResMgr.getIsm_CNTResMgr().getIsmEditorController()
							.setIsReversePlay(false);
					i_smResMgr.getIsm_CNTResMgr().getIsmEditorController()
							.handlePlayAction(null);

				}

			}
		});

		// On release it seeks again to the final value, which covers positions the throttled drag
		// listener skipped.
		timeSlider.setOnMouseReleased(new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent t) {
				videoName.setAlignment(Pos.CENTER_RIGHT);
				if (ismMp4Player != null) {
					ismMp4Player.seekPlayerWhileSlider(ismMp4Player
							.getTotalMediaDuration().multiply(
									timeSlider.getValue() / 100.0));
				}
			}
		});

		if (sliderSeekListener != null) {
			timeSlider.valueProperty().removeListener(sliderSeekListener);
		}
		// Acts only while the user is dragging, and seeks only when the target has changed and
		// enough time has passed since the last seek. The limit is 250 ms, or 500 ms when the OS
		// name contains "7". For example, with the last seek at 1000 ms, a move at 1100 is dropped
		// and a move at 1300 seeks.
		sliderSeekListener = new InvalidationListener() {
			private Duration seekDuration = Duration.ZERO;
			private int SeakWhileSlider = 0;
			private long seekCounter = 0L;

			@SuppressWarnings("restriction")
			@Override
			public void invalidated(Observable ov) {
				if (timeSlider.isValueChanging()) {
					if (ismMp4Player != null) {
						movieRuning = false;
						i_smResMgr.getIsm_CNTResMgr().getIsmEditorController()
								.setIsPlay(true);
						i_smResMgr.getIsm_CNTResMgr().getIsmEditorController()
								.setIsReversePlay(false);
						i_smResMgr.getIsm_CNTResMgr().getIsmEditorController()
								.handlePlayAction(null);
						Duration duration = ismMp4Player
								.getTotalMediaDuration();
						Duration sliderDuration = duration
								.multiply(timeSlider.getValue() / 100.0);

						// Greater-or-less is used as a not-equal test on Durations.
						if (seekDuration.greaterThan(sliderDuration)
								|| seekDuration.lessThan(sliderDuration)) {
							seekDuration = sliderDuration;
							Date seekTimeNow = new Date();
							String osName = System.getProperty("os.name");
							
							// seeks are throttled, with a longer interval on Windows 7
							double compareTime =250;
							if(osName.contains("7"))
							{
								compareTime = 500;
							}
							if (seekTimeNow.getTime()- currentSeekTime.getTime() > compareTime) {
								ismMp4Player
										.seekPlayerWhileSlider(seekDuration);

								currentSeekTime = seekTimeNow;

							}

						}
					}
				}
			}
		};
		timeSlider.valueProperty().addListener(sliderSeekListener);

	}

	/**
	 * Stores the rate only when a player exists; otherwise it returns false and leaves
	 * forwardingLevel unchanged.
	 */
	public boolean forword(double rate) {
		if (ismMp4Player != null) {
			forwardingLevel = rate;
			ismMp4Player.setRate(forwardingLevel);
			return true;
		}
		return false;
	}

	/**
	 * Reports 0.0 when nothing is loaded.
	 */
	public double getMediaPlayerRate() {
		if (ismMp4Player != null) {
			return ismMp4Player.getRate();
		}
		return 0.0d;
	}

	/**
	 * The frame constant is rounded through "#.##" to 90.01. A timeline then fires every 92.01 ms,
	 * seeking back 90.01 ms and pausing, until the position reads exactly zero, at which point it
	 * asks the editor to handle a stop action.
	 */
	public void reverse() throws Exception {
		if (ismMp4Player == null) {
			return;
		}
		try {

			double frameRate = 90.00900090009002;

			DecimalFormat df = new DecimalFormat("#.##");
			double seakTm = Double.parseDouble(df.format(frameRate));

			ismMp4Player.pause();

			double seakTime = seakTm + 2.00;

			reverseLine = new Timeline(new KeyFrame(Duration.millis(seakTime),
					new EventHandler<ActionEvent>() {
						@Override
						public void handle(ActionEvent arg0) {
							double currentTime = ismMp4Player
									.getMediaCurrentTime().toMillis();
							if (currentTime != 0) {

								Duration seakDuration = ismMp4Player
										.getMediaCurrentTime().subtract(
												Duration.millis(seakTm));

								Date seekTimeNow = new Date();
								String osName = System.getProperty("os.name");
								
								double compareTime =250;
								if(osName.contains("7"))
								{
									compareTime = 500;
								}

								ismMp4Player.seekMediaPlayer(seakDuration);

								currentSeekTimeFrReverse = seekTimeNow;

								ismMp4Player.pause();
							} else {
								i_smResMgr.getIsm_CNTResMgr()
										.getIsmEditorController()
										.handleStopAction(null);
							}
						}
					}));

			reverseLine.setCycleCount(Timeline.INDEFINITE);

			reverseLine.play();

		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	public void stopReverse() {
		if (reverseLine != null) {
			reverseLine.stop();
			reverseLine = null;
		}
	}

	/**
	 * Advances 33.33 ms by seeking from the current time and then pausing, after cancelling any
	 * reverse timeline.
	 */
	public void stepFWD() {
		if (ismMp4Player != null) {
			stopReverse();
			movieRuning = false;
			double frameTime = 33.33;
			double currentTime = ismMp4Player.getMediaCurrentTime().toMillis();
			double finalTime = currentTime + frameTime;

			ismMp4Player.seekMediaPlayer(Duration.millis(finalTime));

			ismMp4Player.pause();
		}
	}

	/**
	 * Pauses before seeking back 33.33 ms, the opposite order to stepFWD.
	 */
	public void stepREV() {
		if (ismMp4Player != null) {
			movieRuning = false;
			stopReverse();

			ismMp4Player.pause();

			double frameTime = 33.33;

			ismMp4Player.seekMediaPlayer(ismMp4Player.getMediaCurrentTime()
					.subtract(Duration.millis(frameTime)));

		}
	}

	public String getSourceMovieFile() {
		return sourceMovieFile;
	}

	public void setMovieZone(BorderPane movieZone) {
		this.movieZone = movieZone;
	}

	public void setPlayTime(Label playTime) {
		this.playTime = playTime;
	}

	/**
	 * The path is read by the next loadVedio, and setting it does not reload anything by itself.
	 */
	public void setSourceMovieFile(String sourceMovieFile) {
		this.sourceMovieFile = sourceMovieFile;
	}

	public void setTimeSlider(Slider timeSlider) {
		this.timeSlider = timeSlider;
	}

	public String getPlayButton() {
		return playButton;
	}

	public Duration getCutInDuration() {
		return cutInDuration;
	}

	public Duration getCutOutDuration() {
		return cutOutDuration;
	}

	public void setCutInDuration(Duration cutInDuration) {
		this.cutInDuration = cutInDuration;
	}

	public void setCutOutDuration(Duration cutOutDuration) {
		this.cutOutDuration = cutOutDuration;
	}

	public IsmPlayerResMgr getI_smResMgr() {
		return i_smResMgr;
	}

	public void setI_smResMgr(IsmPlayerResMgr i_smResMgr) {
		this.i_smResMgr = i_smResMgr;
	}

	public Label getVideoName() {
		return videoName;
	}

	public void setVideoName(Label videoName) {
		this.videoName = videoName;
	}

}
