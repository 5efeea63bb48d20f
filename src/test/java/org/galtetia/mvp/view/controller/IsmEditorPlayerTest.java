package org.galtetia.mvp.view.controller;

import static org.galtetia.mvp.EditorFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaPlayer.Status;
import javafx.stage.Stage;
import javafx.util.Duration;

import org.galtetia.mvp.model.Mgr.IsmPlayMgr;
import org.galtetia.mvp.view.controllerResMgr.IsmCNTResMgr;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

//The player's controls on the editor screen.
class IsmEditorPlayerTest {

	@BeforeAll
	static void startEditor() throws Exception {
		start();
	}

	static double millis() throws Exception {
		return onFx(() -> player().getCurrentTime().toMillis());
	}

	static void waitStatus(Status status) throws Exception {
		waitFor(status.toString(), () -> player().getStatus() == status);
	}

	//Open shows GTK's chooser: the JavaFX thread stays in Open until it closes. The chooser takes
	//the keyboard from the editor's stage and gives it back as it closes, and JavaFX reports both
	//even while the chooser is up. Returns once the chooser has the keyboard, with a latch that
	//counts down when it has closed, as the listener takes itself off.
	static CountDownLatch openChooser() throws Exception {
		Stage stage = IsmCNTResMgr.getInstance().getStage();
		// The listener below counts focus changes, so a stage without focus would report its first
		// gain as the chooser closing.
		waitFor("the editor to have the keyboard before Open", stage::isFocused);
		CountDownLatch up = new CountDownLatch(1);
		CountDownLatch closed = new CountDownLatch(1);
		onFx(() -> {
			stage.focusedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> focus, Boolean was, Boolean focused) {
					(focused ? closed : up).countDown();
					// The listener takes itself off once focus comes back, so each later Open has
					// only its own listener.
					if (focused)
						focus.removeListener(this);
				}
			});
			return null;
		});
		// This uses runLater, not onFx, because fire() holds the JavaFX thread until the chooser
		// closes and waiting on it would hang.
		Platform.runLater(() -> ((Button) node("btn_Open")).fire());
		if (!up.await(60, TimeUnit.SECONDS)) {
			//should it come later, Escape sends it away, so that the tests after this one have the JavaFX thread
			new Thread(() -> {
				try {
					up.await();
					press(KeyEvent.VK_ESCAPE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}).start();
			fail("GTK's file chooser did not take the keyboard within 60 s of Open: has the display a window manager?");
		}
		// The pause gives the chooser a moment after taking focus before any key is pressed.
		Thread.sleep(500);
		return closed;
	}

	//Chooses all the files in the chooser's folder, again while it is up: the folder may still be listing.
	static void chooseAll(CountDownLatch closed) throws Exception {
		// At most 10 tries of 2 s each, about 20 s in all, before failing.
		for (int tries = 0; closed.getCount() > 0; tries++) {
			assertTrue(tries < 10, "GTK's file chooser did not close on Ctrl+A and Enter");
			press(KeyEvent.VK_CONTROL, KeyEvent.VK_A);
			press(KeyEvent.VK_ENTER);
			// The await result is ignored, because the loop condition reads the latch count
			// itself.
			closed.await(2, TimeUnit.SECONDS);
		}
	}

	//The chooser's files join the list; the last plays; the next chooser opens in its folder.
	@Test
	void openFilesPlaysTheLastAndReopensInItsFolder() throws Exception {
		Path folder = Files.createTempDirectory("clips");
		Path clipA = Files.copy(Paths.get(clip("clip-a.mp4")), folder.resolve("clip-a.mp4"));
		Path clipB = Files.copy(Paths.get(clip("clip-b.mp4")), folder.resolve("clip-b.mp4"));
		ListView<?> sources = node("sourceMovieList");
		int before = onFx(() -> sources.getItems().size());

		CountDownLatch closed = openChooser();
		press(KeyEvent.VK_ESCAPE);
		assertTrue(closed.await(10, TimeUnit.SECONDS), "GTK's file chooser did not close on Escape");
		assertEquals(before, (int) onFx(() -> sources.getItems().size()), "a cancelled chooser adds nothing");

		closed = openChooser();
		type(folder + "/");
		press(KeyEvent.VK_DELETE);
		press(KeyEvent.VK_ENTER);
		chooseAll(closed);
		waitFor("both clips listed", () -> sources.getItems().size() == before + 2);
		// Two files were added, so the last chosen one sits at index before + 1.
		Object last = onFx(() -> sources.getItems().get(before + 1));
		assertTrue(onFx(() -> sources.getItems().contains(clipA.toString())
				&& sources.getItems().contains(clipB.toString())));
		assertEquals(last, onFx(() -> sources.getSelectionModel().getSelectedItem()));
		waitFor("the last clip playing", () -> player().getMedia().getSource().endsWith(Paths.get((String) last).getFileName().toString())
				&& player().getStatus() == Status.PLAYING);
		assertEquals(Paths.get((String) last).getFileName().toString(), onFx(() -> ((Label) node("videoName")).getText()));

		//nothing typed: the chooser is in the clips' folder already
		chooseAll(openChooser());
		// The list keeps duplicates, so choosing the same two clips again gives before + 4.
		waitFor("the folder's clips listed again", () -> sources.getItems().size() == before + 4);
	}

	//Play toggles between playing and pausing; a clip just loaded is playing.
	@Test
	void playButtonTogglesPlayingAndPausing() throws Exception {
		playWhole("clip-b.mp4");
		// playWhole leaves the clip playing, so the first Play pauses it.
		fire("btn_Play");
		waitStatus(Status.PAUSED);
		fire("btn_Play");
		waitStatus(Status.PLAYING);
		fire("btn_Play");
		waitStatus(Status.PAUSED);
	}

	//Stop stops and rewinds.
	@Test
	void stopStopsAndRewinds() throws Exception {
		playWhole("clip-b.mp4");
		waitFor("some playing", () -> millis() > 300);
		fire("btn_Stop");
		waitStatus(Status.STOPPED);
		assertEquals(0, millis(), 1);
	}

	//Each step leaves the player paused one frame (33.33 ms) later or earlier.
	@Test
	void stepButtonsPauseOneFrameOnOrBack() throws Exception {
		double paused = pausedNearStart();
		fire("btn_StepFWD");
		// 33.33 ms is one frame at 30 frames per second, checked to within 1 ms.
		waitFor("a frame on", () -> Math.abs(millis() - (paused + 33.33)) < 1);
		fire("btn_StepREV");
		waitFor("a frame back", () -> Math.abs(millis() - paused) < 1);
		assertEquals(Status.PAUSED, onFx(() -> player().getStatus()));
	}

	//clip-b, stopped and stepped on: paused at its start
	static double pausedNearStart() throws Exception {
		playWhole("clip-b.mp4");
		fire("btn_Stop");
		waitStatus(Status.STOPPED);
		fire("btn_StepFWD");
		waitStatus(Status.PAUSED);
		// The sleep lets the paused position settle before it is read.
		Thread.sleep(300);
		return millis();
	}

	//Step forward held a second plays; let go, it pauses.
	@Test
	void holdingStepForwardPlaysUntilReleased() throws Exception {
		pausedNearStart();
		mouse("btn_StepFWD", MouseEvent.MOUSE_PRESSED, 1);
		Thread.sleep(500);
		// At 500 ms the hold is still under a second, so the player must not be playing yet.
		assertEquals(Status.PAUSED, onFx(() -> player().getStatus()), "not yet a second");
		waitStatus(Status.PLAYING);
		mouse("btn_StepFWD", MouseEvent.MOUSE_RELEASED, 1);
		waitStatus(Status.PAUSED);
	}

	//Step back held a second plays backwards; let go, it pauses; at 0 it stops.
	@Test
	void holdingStepBackPlaysBackwardsAndStopsAtZero() throws Exception {
		playWhole("clip-a.mp4");
		// More than 1500 ms leaves room to run back 200 ms and still release above zero.
		waitFor("over a second played", () -> millis() > 1500);
		mouse("btn_StepREV", MouseEvent.MOUSE_PRESSED, 1);
		// Pressing Step back first pauses the player, before the held second starts playing
		// backwards.
		waitStatus(Status.PAUSED);
		double heldAt = millis();
		waitFor("time going back", () -> millis() < heldAt - 200);
		mouse("btn_StepREV", MouseEvent.MOUSE_RELEASED, 1);
		Thread.sleep(300);
		double releasedAt = millis();
		Thread.sleep(500);
		assertEquals(releasedAt, millis(), 1, "released, it stays");
		assertEquals(Status.PAUSED, onFx(() -> player().getStatus()));

		// This second hold runs back from near zero, where the player stops rather than pauses.
		mouse("btn_StepREV", MouseEvent.MOUSE_PRESSED, 1);
		waitStatus(Status.STOPPED);
		mouse("btn_StepREV", MouseEvent.MOUSE_RELEASED, 1);
		assertEquals(0, millis(), 1);
	}

	//The time shows as hh:mm:ss:mmm/length and in ms, the slider follows, and pressing it seeks.
	@Test
	void timeDisplayFollowsAndTheSliderSeeks() throws Exception {
		playWhole("clip-a.mp4");
		Slider slider = node("timeSlider");
		onFx(() -> {
			//a press at the slider's middle: its track sets the value before the press reaches it
			slider.setValue(50);
			mouse("timeSlider", MouseEvent.MOUSE_PRESSED, 1);
			mouse("timeSlider", MouseEvent.MOUSE_RELEASED, 1);
			return null;
		});
		waitFor("a seek to the middle, paused", () -> Math.abs(millis() - 1500) < 50
				&& player().getStatus() == Status.PAUSED);
		Thread.sleep(300);
		onFx(() -> {
			double now = millis();
			// "00:00:03:000" is clip-a's length of 3000 ms.
			assertEquals(new IsmPlayMgr().formateTime(Duration.millis(now)) + "/00:00:03:000",
					((Label) node("playTime")).getText());
			assertEquals(String.valueOf(now), ((TextField) node("currentTimeInMiliSec")).getText());
			// The slider holds a percentage, so now / 30 equals now × 100 / 3000.
			assertEquals(now / 30, slider.getValue(), 0.01);
			return null;
		});

		//a drag after another load: each step seeks there and calls the editor's play action once,
		//which puts up its range pane anew
		playWhole("clip-b.mp4");
		ObservableList<Node> rangePanes = ((Pane) node("linearIndicatorPane")).getChildren();
		int playActions = onFx(() -> {
			int[] count = { 0 };
			// Each play action puts up the range pane anew, so changes to the pane's children
			// count play actions.
			ListChangeListener<Node> counter = change -> count[0]++;
			rangePanes.addListener(counter);
			slider.setValueChanging(true);
			slider.setValue(80);
			slider.setValueChanging(false);
			rangePanes.removeListener(counter);
			return count[0];
		});
		assertEquals(1, playActions, "play actions for one drag step");
		// 80% of clip-b's 5000 ms is 4000 ms.
		waitFor("a seek to 80%, paused", () -> Math.abs(millis() - 4000) < 50
				&& player().getStatus() == Status.PAUSED);
	}

	//A double-click on a source loads and plays that whole file.
	@Test
	void doubleClickOnASourcePlaysThatWholeFile() throws Exception {
		playWhole("clip-a.mp4");
		MediaPlayer player = playWhole("clip-b.mp4");
		onFx(() -> {
			assertEquals(0, player.getStartTime().toMillis());
			// The stop time is the clip's full length, allowed 50 ms of slack.
			assertEquals(5000, player.getStopTime().toMillis(), 50);
			assertEquals("clip-b.mp4", ((Label) node("videoName")).getText());
			return null;
		});
	}

	//Each rate button sets the player's rate and shows it.
	@Test
	void rateButtonsSetAndShowTheRate() throws Exception {
		playWhole("clip-b.mp4");
		IsmEditorController editor = IsmCNTResMgr.getInstance().getIsmEditorController();
		for (Button button : new Button[] { editor.btn_QuaterX, editor.btn_HalfX, editor.btn_OneX, editor.btn_2X, editor.btn_4X }) {
			onFx(() -> {
				button.fire();
				// Each button's id is its rate as a number, such as "0.5".
				assertEquals(Double.parseDouble(button.getId()), player().getRate());
				assertEquals("Current MediaPlayer Rate :-" + button.getId(), ((Label) node("lbl_CurRate")).getText());
				return null;
			});
		}
	}
}
