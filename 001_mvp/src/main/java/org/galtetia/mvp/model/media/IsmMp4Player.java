/*
 * Wraps one JavaFX MediaPlayer for a local video file. loadMediaToPlayer turns a path into a file
 * URL, builds the Media and MediaPlayer, attaches error and lifecycle handlers, and turns on
 * autoplay. The transport methods forward to the player and keep isMediaStopped current, which
 * getMediaCurrentTime uses to choose between the start time and the live position. When the player
 * is ready it plays and asks the play manager, reached through IsmPlayerResMgr, to refresh its
 * values. At end of media it calls the editor controller's handleStopAction, so the controller's
 * play state matches the player.
 */
package org.galtetia.mvp.model.media;

import java.io.File;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.media.Media;
import javafx.scene.media.MediaException;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;
import javafx.scene.media.MediaViewBuilder;
import javafx.util.Duration;

import org.galtetia.mvp.model.ResMgr.IsmPlayerResMgr;

public class IsmMp4Player {
	
	private MediaPlayer 					mediaPlayer;
	private String							mediaFileName = "";
	private MediaViewBuilder 				mediaViewBuilder;
	private MediaView 						mediaView;
	private String 							snapShotFileName;
    private String 							thumbnailFileName				= null;
    private String 							snapshotFileName				= null;
    private String 							snapshotFileNameURL				= null;
    private String							relativeFolderPath				= null;      
    /**
     * Set to true by any of the three Media error hooks when the Media reports an error; the
     * player hooks set playerErrorOccured the same way.
     */
    private boolean							mediaErrorOccured				= false;    
	private boolean							playerErrorOccured				= false;
	private int 							seekIndex 						= 0;	
	private int 							currentTimeIndex 				= 0;
	
	private IsmPlayerResMgr		i_smResMgr;
	
	private boolean cutInHasCalled						= false;
	
	/**
	 * True only after stopMedia; every other transport call that touches the player clears it.
	 */
	private boolean							isMediaStopped					= false;
	
		
	/**
	 * Only creates the view builder; mediaPlayer stays null until loadMediaToPlayer succeeds, and
	 * most methods skip the player while it is null.
	 */
	public IsmMp4Player(IsmPlayerResMgr		i_smResMgr){
		mediaViewBuilder = MediaViewBuilder.create();
		this.i_smResMgr = i_smResMgr;
		
	}
	
	public MediaPlayer loadMediaToPlayer(String sourceMovieFile) throws Exception{
		String MEDIA_URL;
		try{
			
			System.out.println(sourceMovieFile);
			// A relative path is resolved against the working directory, so "movies/a.mp4" becomes
			// an absolute file: URL, while mediaFileName keeps just "a.mp4".
			MEDIA_URL = new File(sourceMovieFile).toURI().toURL().toString();
			
			
			mediaFileName = new File(sourceMovieFile).getName();

			
			Media 	media 			= new Media(MEDIA_URL);
			// The Media error hooks are attached before the MediaPlayer is built, so they are
			// already in place when loading starts.
			this.handleDefaultErrorEventOnMedia(media);
			mediaPlayer = new MediaPlayer(media);
			handleDefaultEventOnPlayer();
			this.handleDefaultErrorEventOnPlayer();
			mediaPlayer.setAutoPlay(true);
			isMediaStopped = false;
					
			
		}catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
		return mediaPlayer;
	}
	
	public void setRate(double rate) {
		if (mediaPlayer != null) 
		mediaPlayer.setRate(rate);			
		isMediaStopped = false;
	}
	
	
	public void playMedia(){
		try{
			if(mediaPlayer != null) {
				mediaPlayer.play();
				isMediaStopped = false;
							}
		}catch (Exception ex) {
			ex.printStackTrace();
		}catch(Error er){
			er.printStackTrace();
		}
	}
	
	
	public void pause(){
		try{
			if(mediaPlayer != null) {
				mediaPlayer.pause();
				isMediaStopped = false;
		}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		catch(Error er){
				er.printStackTrace();
		}
	}
	
	public void stopMedia(){
		
		try{
			if(mediaPlayer != null) {
				mediaPlayer.stop();
				isMediaStopped = true;
					}
		}catch (Exception ex) {
			ex.printStackTrace();
		}catch(Error er){
				er.printStackTrace();
		}
	}
	
	/**
	 * Returns null when nothing is loaded. After a stop it reports the start time, because
	 * MediaPlayer.stop rewinds playback to that point.
	 */
	public Duration getMediaCurrentTime(){
		Duration currentTime = null;
		if(mediaPlayer != null) {
			if(isMediaStopped)
			currentTime = mediaPlayer.getStartTime();
			else
			currentTime = mediaPlayer.getCurrentTime();
		}
		return currentTime;
	}
	
		
	/**
	 * Does the same as seekMediaPlayer; both clear the stopped flag so the next
	 * getMediaCurrentTime reads the live position.
	 */
	public void seekPlayerWhileSlider(Duration seekDuration){
		if(mediaPlayer != null) {
			mediaPlayer.seek(seekDuration);
			isMediaStopped = false;
		}
	}
	
	public void seekMediaPlayer(Duration seekDuration){
		if(mediaPlayer != null) {
			mediaPlayer.seek(seekDuration);
			isMediaStopped = false;
		}
	}
	

	/**
	 * Before the media is ready, JavaFX reports Duration.UNKNOWN here, so callers should read it
	 * after the ready event.
	 */
	public Duration getTotalMediaDuration(){
		Duration totalDuration = null;
		if(mediaPlayer != null) totalDuration = mediaPlayer.getMedia().getDuration();
		return totalDuration;
	}
	
	/**
	 * The start and stop times bound the playable window; after stopMedia, getMediaCurrentTime
	 * returns the start time set here.
	 */
	public void playerStartTime(Duration startDuration){
		if(mediaPlayer != null){
			mediaPlayer.setStartTime(startDuration);
		}
	}
	
	public void playerStopTime(Duration stopDuration){
		if(mediaPlayer != null){
			mediaPlayer.setStopTime(stopDuration);
		}
	}
	
		
	/**
	 * Three hooks share one check: the onError runnable, a listener for when the onError handler
	 * is replaced, and a listener on the error property. Each sets mediaErrorOccured and prints
	 * the message only when getError is non-null.
	 */
	private void handleDefaultErrorEventOnMedia(final Media media){   // LOW Level Media Error Handling.
		
		if(media !=null){
			
			 media.setOnError(new Runnable(){
	
				@Override
				public void run() {
					if(media.getError() != null){
						mediaErrorOccured = true;
						String errorMessage = media.getError().getMessage();
						System.out.println(errorMessage);
					} 				
				}
			 });
			 
			 media.onErrorProperty().addListener(new ChangeListener<Runnable>(){

				@Override
				public void changed(ObservableValue<? extends Runnable> arg0,Runnable arg1, Runnable arg2) {
					if(media.getError() != null){
						mediaErrorOccured = true;
						String errorMessage = media.getError().getMessage();
						System.out.println(errorMessage);
					}
				}
			 });
			 
			 media.errorProperty().addListener(new ChangeListener<MediaException>(){

				@Override
				public void changed(ObservableValue<? extends MediaException> arg0,	MediaException arg1, MediaException arg2) {
					if(media.getError() != null){
						mediaErrorOccured = true;
						String errorMessage = media.getError().getMessage();
						System.out.println(errorMessage);
					}
				}
			 });
		}
	}
	
	
	private void handleDefaultEventOnPlayer(){
		if(mediaPlayer != null){
			
			mediaPlayer.setOnPlaying(new Runnable(){
	
				@Override
				public void run() {
					System.out.println("Set On Playing method ");
				}
			});
			
			 // Runs once the media is loaded and its duration is known, which makes it the point
			 // where the play manager can refresh its values. This relies on IsmPlayerResMgr.init
			 // having created that manager.
			 mediaPlayer.setOnReady(new Runnable(){
	
				@Override
				public void run() {
					
					if(mediaPlayer != null){
						
						mediaPlayer.play();
						i_smResMgr.getM_PlayMgr().updateValues();
						
					}
				}
			 });
			 
			 // Hands control to the editor controller's handleStopAction, which stops through the
			 // play manager and clears the controller's isPlay and isReversePlay flags.
			 mediaPlayer.setOnEndOfMedia(new Runnable(){

				@Override
				public void run() {
						System.out.println(mediaPlayer.getStatus());
						System.out.println("Set CUT-OUT TIME : "+mediaPlayer.getCurrentTime());
						i_smResMgr.getIsm_CNTResMgr().getIsmEditorController().handleStopAction(null);
				}
			});
			 
			mediaPlayer.setOnStopped(new Runnable(){

				@Override
				public void run() {
										
					if(mediaPlayer != null){
					}
				}
			});
		}
	}
	
    
	/**
	 * Uses the same three-hook error pattern as the Media, setting playerErrorOccured, and also
	 * logs pause events.
	 */
	private void handleDefaultErrorEventOnPlayer(){
		if(mediaPlayer != null){
			 
			mediaPlayer.onErrorProperty().addListener(new ChangeListener<Runnable>(){

				@Override
				public void changed(ObservableValue<? extends Runnable> arg0, Runnable arg1, Runnable arg2) {
					if(mediaPlayer.getError() != null){
						playerErrorOccured = true;
						System.out.println(mediaPlayer.getError().getMessage());
					}
				}
			 });
			 
			mediaPlayer.errorProperty().addListener(new ChangeListener<MediaException>(){

				@Override
				public void changed(ObservableValue<? extends MediaException> arg0,	MediaException arg1, MediaException arg2) {
					if(mediaPlayer.getError() != null){
						playerErrorOccured = true;
						System.out.println(mediaPlayer.getError().getMessage());
					}
				}
			 });
			 
			mediaPlayer.setOnError(new Runnable(){
	
				@Override
				public void run() {	
					if(mediaPlayer.getError() != null){
						playerErrorOccured = true;
						System.out.println(mediaPlayer.getError().getMessage());
					} 	
				}
			 });
			
			mediaPlayer.setOnPaused(new Runnable(){

				@Override
				public void run() {
					System.out.println("On set On Paused Method ");
					
				}
			});
		}
	}

	/**
	 * The flag is only stored and read back here, for use by outside callers.
	 */
	public boolean isCutInHasCalled() {
		return cutInHasCalled;
	}

	public void setCutInHasCalled(boolean cutInHasCalled) {
				
		this.cutInHasCalled = cutInHasCalled;
	}
	
	
	/**
	 * Requires a loaded player; with none loaded, mediaPlayer is null and this call throws.
	 */
	public double getRate() {
		return mediaPlayer.getRate();
	}
}
