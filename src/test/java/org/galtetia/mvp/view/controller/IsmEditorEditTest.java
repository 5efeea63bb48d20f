/*
 * Drives the editor's edit list, busy indicator and live-stream field through its real controls,
 * on the one editor window that EditorFixture starts and all tests share. createEdit loads clip-b
 * whole, fills the in and stop fields, fires Create Edits and reads back the newest edit.
 * waitRange then polls the shared player until it is playing with the expected start and stop
 * times. Because the window and player carry over between tests, the edit tests load a clip of
 * their own first instead of relying on what an earlier test left.
 */
package org.galtetia.mvp.view.controller;

import static org.galtetia.mvp.EditorFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaPlayer.Status;

import org.galtetia.mvp.model.ResMgr.IsmMediaSrcEdtPojo;
import org.galtetia.mvp.view.controllerResMgr.IsmCNTResMgr;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

//Edits, the progress indicator and live streams.
class IsmEditorEditTest {

	@BeforeAll
	static void startEditor() throws Exception {
		// start() launches the editor only on its first call, so every test class in the run works
		// on the same window.
		start();
	}

	//Creates an edit of clip-b through the edit fields and Create Edits; returns it.
	static IsmMediaSrcEdtPojo createEdit(String inPoint, String stopPoint) throws Exception {
		// A loaded clip gives Create Edits its source file; clip-b is the 5000 ms file that the
		// whole-range checks expect.
		playWhole("clip-b.mp4");
		onFx(() -> {
			((TextField) node("txt_InPoint")).setText(inPoint);
			((TextField) node("txt_StopPoint")).setText(stopPoint);
			return null;
		});
		fire("btn_CreateEdits");
		ListView<IsmMediaSrcEdtPojo> edits = node("edtDecList");
		// The newest edit is taken as the last list item, which holds only if Create Edits appends
		// to the list.
		return onFx(() -> edits.getItems().get(edits.getItems().size() - 1));
	}

	static void waitRange(double start, double stop) throws Exception {
		// The start must match exactly, but the stop may be off by up to 50 ms; for example,
		// waitRange(0, 5000) accepts a stop of 4980 ms.
		waitFor("a player on " + start + " to " + stop, () -> player().getStatus() == Status.PLAYING
				&& player().getStartTime().toMillis() == start && Math.abs(player().getStopTime().toMillis() - stop) < 50);
	}

	//The edit joins the list, showing its file and points, and only its range plays.
	@Test
	void createEditListsItAndPlaysOnlyItsRange() throws Exception {
		IsmMediaSrcEdtPojo edit = createEdit("1000", "2000");
		assertTrue(edit.toString().contains("clip-b.mp4") && edit.toString().contains("1000")
				&& edit.toString().contains("2000"), edit.toString());
		waitRange(1000, 2000);
		waitFor("the range played to its stop point", () -> player().getCurrentTime().toMillis() > 1900);
		Thread.sleep(500);
		// Half a second after passing 1900 ms, the time must still read 2000 ± 50, which shows
		// playback halted at the stop point.
		assertEquals(2000, onFx(() -> player().getCurrentTime().toMillis()), 50, "nothing past the stop point");

		//empty fields: no cut, the whole file plays
		IsmMediaSrcEdtPojo whole = createEdit("", "");
		assertNull(whole.getCutInDuration());
		assertNull(whole.getCutOutDuration());
		waitRange(0, 5000);
	}

	//A double-click on an edit plays its range.
	@Test
	void doubleClickOnAnEditPlaysItsRange() throws Exception {
		IsmMediaSrcEdtPojo edit = createEdit("500", "1500");
		// Playing clip-a first means a switch back to clip-b can only come from the double-click
		// on the edit.
		playWhole("clip-a.mp4");
		doubleClick("edtDecList", edit);
		waitFor("the edit's clip", () -> player().getMedia().getSource().endsWith("clip-b.mp4"));
		waitRange(500, 1500);
	}

	//After an edit, a double-click on its source plays the whole file again.
	@Test
	void cutPointsDoNotOutliveTheirEdit() throws Exception {
		IsmMediaSrcEdtPojo edit = createEdit("1000", "2000");
		waitRange(1000, 2000);
		// Reloading the same source must drop the 1000 to 2000 cut and give the full 0 to 5000
		// range.
		doubleClick("sourceMovieList", edit.getEdtSrcFile());
		waitRange(0, 5000);
	}

	//Show Progress shows the busy indicator; Hide Progress and its Cancel button hide it.
	@Test
	void progressIndicatorShowsAndHides() throws Exception {
		IsmBusyIndicatorController indicator = IsmCNTResMgr.getInstance().getIsmPlayerResMgr()
				.getIsmBusyIndicatorController();
		fire("btn_ShowProgress");
		// show() and setProgressState post their work with Platform.runLater, so the test waits
		// rather than checking at once.
		waitFor("the indicator running", () -> indicator.indicatorPane.getScene() != null
				&& indicator.progressBar.isIndeterminate());
		onFx(() -> {
			assertEquals("Opening Procedure", indicator.lbl_Message.getText());
			assertTrue(indicator.btn_Cancel.isVisible());
			return null;
		});
		fire("btn_HideProgress");
		waitFor("the indicator hidden", () -> indicator.indicatorPane.getScene() == null);

		fire("btn_ShowProgress");
		waitFor("the indicator shown", () -> indicator.indicatorPane.getScene() != null);
		onFx(() -> {
			// Cancel runs hide() directly, so it must give the same result as Hide Progress.
			indicator.btn_Cancel.fire();
			return null;
		});
		waitFor("the indicator cancelled", () -> indicator.indicatorPane.getScene() == null);
	}

	//A URL loads and plays; an empty field does nothing.
	@Test
	void liveStreamUrlPlaysAndAnEmptyOneDoesNothing() throws Exception {
		byte[] clip = Files.readAllBytes(Paths.get(clip("clip-a.mp4")));
		// Port 0 lets the system pick a free port, which the URL reads back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/live.mp4", exchange -> {
			exchange.getResponseHeaders().add("Content-Type", "video/mp4");
			exchange.sendResponseHeaders(200, clip.length);
			exchange.getResponseBody().write(clip);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/live.mp4";
			onFx(() -> {
				((TextField) node("txt_LiveStream")).setText(url);
				return null;
			});
			fire("btn_LoadLiveStream");
			waitFor("the stream playing", () -> url.equals(player().getMedia().getSource())
					&& player().getStatus() == Status.PLAYING);

			MediaPlayer streaming = player();
			onFx(() -> {
				((TextField) node("txt_LiveStream")).setText("");
				return null;
			});
			fire("btn_LoadLiveStream");
			Thread.sleep(500);
			// After the empty field, the very same player object must still be in place.
			assertSame(streaming, player());
		} finally {
			// Stopping the server in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}
}
