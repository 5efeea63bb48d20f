package org.galtetia.mvp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ListView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;
import javafx.stage.Stage;

import org.galtetia.mvp.view.controllerResMgr.IsmCNTResMgr;

/**
 * Starts the editor once for all tests, the way StartTestApp.start does, and
 * works its controls on the JavaFX thread.
 */
public final class EditorFixture {

	private static boolean started = false;

	/**
	 * Platform.startup may run only once per JVM, so the flag and the synchronized method keep
	 * every test on one toolkit and one window.
	 */
	public static synchronized IsmCNTResMgr start() throws Exception {
		if (!started) {
			CountDownLatch up = new CountDownLatch(1);
			Platform.startup(up::countDown);
			up.await();
			// Keeps the JavaFX runtime alive when windows close between tests.
			Platform.setImplicitExit(false);
			onFx(() -> {
				IsmCNTResMgr resMgr = IsmCNTResMgr.getInstance();
				resMgr.init(new Stage());
				resMgr.show();
				return null;
			});
			started = true;
		}
		return IsmCNTResMgr.getInstance();
	}

	/**
	 * Work already on the JavaFX thread runs directly, because waiting on a task queued to the
	 * same thread would never finish. Other callers wait at most 20 s and then get a
	 * TimeoutException.
	 */
	public static <T> T onFx(Callable<T> work) throws Exception {
		if (Platform.isFxApplicationThread()) {
			return work.call();
		}
		FutureTask<T> task = new FutureTask<>(work);
		Platform.runLater(task);
		return task.get(20, TimeUnit.SECONDS);
	}

	//Waits up to ten seconds for the condition, read on the JavaFX thread.
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!onFx(condition)) {
			assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends Node> T node(String id) {
		// Looks the node up by fx:id and returns null if there is none. The unchecked cast fails
		// only where the result is used.
		return (T) IsmCNTResMgr.getInstance().getStage().getScene().lookup("#" + id);
	}

	public static MediaPlayer player() throws Exception {
		// Expects movieZone's centre to be a MediaView; this is null before any clip is loaded.
		return onFx(() -> ((MediaView) ((BorderPane) node("movieZone")).getCenter()).getMediaPlayer());
	}

	public static String clip(String name) throws Exception {
		// The clip must be a plain file on the test classpath for the URI to become a path.
		return Paths.get(EditorFixture.class.getResource("/" + name).toURI()).toString();
	}

	public static void fire(String id) throws Exception {
		onFx(() -> {
			((ButtonBase) node(id)).fire();
			return null;
		});
	}

	public static void mouse(String id, EventType<MouseEvent> type, int clickCount) throws Exception {
		onFx(() -> {
			// Synthetic event at (0, 0) with only the primary button down, which is what loadMovie
			// and loadEdtMovie check.
			Event.fireEvent(node(id), new MouseEvent(type, 0, 0, 0, 0, MouseButton.PRIMARY, clickCount,
					false, false, false, false, true, false, false, false, false, false, null));
			return null;
		});
	}

	//Selects the item in the list and double-clicks it, as a user does.
	@SuppressWarnings("unchecked")
	public static void doubleClick(String listId, Object item) throws Exception {
		onFx(() -> {
			ListView<Object> list = node(listId);
			// Adds the item only when it is absent, so repeated use does not duplicate entries.
			if (!list.getItems().contains(item)) {
				list.getItems().add(item);
			}
			// Makes this item the only selection, because the handlers read the first selected
			// item.
			list.getSelectionModel().clearAndSelect(list.getItems().indexOf(item));
			return null;
		});
		mouse(listId, MouseEvent.MOUSE_CLICKED, 2);
	}

	//Loads the whole clip through the source list and waits until it plays.
	public static MediaPlayer playWhole(String name) throws Exception {
		doubleClick("sourceMovieList", clip(name));
		// The source check keeps an earlier clip, which may still be playing, from passing as this
		// one.
		waitFor(name + " playing", () -> player() != null
				&& player().getMedia().getSource().endsWith(name)
				&& player().getStatus() == MediaPlayer.Status.PLAYING);
		//the player's own onReady plays it once more: let that pass
		Thread.sleep(300);
		return player();
	}

	//Types into the window that has the keyboard, such as GTK's file chooser.
	public static void type(String text) throws Exception {
		for (char c : text.toCharArray()) {
			press(KeyEvent.getExtendedKeyCodeForChar(c));
		}
	}

	//Presses the keys together, as Ctrl+A, and lets them go.
	public static void press(int... keys) throws Exception {
		// java.awt.Robot needs a real display; it cannot be created on a headless one.
		Robot robot = new Robot();
		robot.setAutoDelay(30);
		for (int key : keys) {
			robot.keyPress(key);
		}
		// Keys are released in reverse order, so modifiers such as Ctrl stay down until the last
		// key is let go.
		for (int i = keys.length - 1; i >= 0; i--) {
			robot.keyRelease(keys[i]);
		}
	}
}
