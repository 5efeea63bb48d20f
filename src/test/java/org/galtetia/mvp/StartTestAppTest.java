package org.galtetia.mvp;

import static org.galtetia.mvp.EditorFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import javafx.geometry.Rectangle2D;
import javafx.scene.media.MediaPlayer;
import javafx.stage.Screen;
import javafx.stage.Stage;

import org.galtetia.mvp.view.controllerResMgr.IsmCNTResMgr;
import org.junit.jupiter.api.Test;

//The editor window opens, sized to the screen, and plays a clip.
class StartTestAppTest {

	@Test
	void startShowsTheEditorAndPlaysAClip() throws Exception {
		// Reuses the one shared window started by the fixture.
		IsmCNTResMgr resMgr = start();
		onFx(() -> {
			Stage stage = resMgr.getStage();
			Rectangle2D bounds = Screen.getPrimary().getVisualBounds();
			assertTrue(stage.isShowing());
			//a window manager may add its frame
			assertEquals(bounds.getWidth(), stage.getWidth(), 50);
			assertEquals(bounds.getHeight(), stage.getHeight(), 50);
			assertEquals("mainWindow", stage.getScene().getRoot().getId());
			assertNotNull(resMgr.getIsmEditorController());
			assertTrue(stage.getScene().getStylesheets().get(0).endsWith("marker_slider.css"));
			return null;
		});
		MediaPlayer player = playWhole("clip-a.mp4");
		// clip-a.mp4 is expected to last 3 s, give or take 50 ms.
		assertEquals(3000, player.getTotalDuration().toMillis(), 50);
	}

	//A screen that the editor cannot set up ends the program with a failure and its cause.
	@Test
	void aFailedSetUpEndsTheProgramWithAFailureAndItsCause() throws Exception {
		// Runs main in a separate JVM, because the program calls System.exit, which would also end
		// the test runner.
		Process program = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), StartTestAppTest.class.getName())
				.redirectErrorStream(true).start();
		assertTrue(program.waitFor(60, TimeUnit.SECONDS), "the program did not end");
		String output = new String(program.getInputStream().readAllBytes());
		// The exit status must be non-zero, and the output must show the NullPointerException
		// raised by the missing controls.
		assertNotEquals(0, program.exitValue(), output);
		assertTrue(output.contains("NullPointerException"), output);
	}

	//The program, started on a screen with none of the editor's controls.
	public static void main(String[] args) {
		// This must happen before StartTestApp.main, because the singleton reads the path when it
		// loads the page.
		IsmCNTResMgr.getInstance().setResourceFXMLFile("/no-controls.fxml");
		StartTestApp.main(args);
	}
}
