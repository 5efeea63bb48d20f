package org.galtetia.mvp.view.controller;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.galtetia.mvp.model.ResMgr.IsmPlayerResMgr;

/**
 * Busy indicator over the main window: a message, a progress bar and a Cancel
 * button that hides it. It may be called from any thread (IsmViewModelBGThread
 * calls it from its own); the UI work is done on the JavaFX thread.
 */
public class IsmBusyIndicatorController {
	
	/**
	 * init() must run before show(), hide() or the setters. Until it does, the fields they use
	 * inside runLater are null.
	 */
	IsmPlayerResMgr  m_ResMgr = null;
	
	StackPane        indicatorPane = null;
	
	Label            lbl_Message = null;
	
	ProgressBar      progressBar = null;
	
	Button           btn_Cancel = null;
	
	public IsmBusyIndicatorController(IsmPlayerResMgr ismPlayerResMgr) {
		this.m_ResMgr = ismPlayerResMgr;
	}
	
	//Builds the indicator; show() puts it over the main window.
	public void init() {
		lbl_Message = new Label();
		progressBar = new ProgressBar(0);
		btn_Cancel = new Button("Cancel");
		btn_Cancel.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				hide();
			}
		});
		VBox indicatorBox = new VBox(10, lbl_Message, progressBar, btn_Cancel);
		indicatorBox.setAlignment(Pos.CENTER);
		indicatorBox.setPadding(new Insets(20));
		// Capping the box at its preferred size stops the StackPane from stretching it over the
		// whole window, so it stays centred at its own size.
		indicatorBox.setMaxSize(Region.USE_PREF_SIZE, Region.USE_PREF_SIZE);
		indicatorBox.setStyle("-fx-background-color: white; -fx-border-color: gray;");
		//centred over the main window, whose controls stay in reach around it
		indicatorPane = new StackPane(indicatorBox);
		// Only the box itself takes mouse events. Clicks on the empty area around it go through to
		// the main window's controls.
		indicatorPane.setPickOnBounds(false);
		// Anchoring all four sides at 0 makes the pane fill the main window, which is what centres
		// the box.
		AnchorPane.setTopAnchor(indicatorPane, 0.0);
		AnchorPane.setBottomAnchor(indicatorPane, 0.0);
		AnchorPane.setLeftAnchor(indicatorPane, 0.0);
		AnchorPane.setRightAnchor(indicatorPane, 0.0);
	}
	
	public void show() {
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				// Adding a node twice to the same children list throws, so repeated show() calls
				// must add it only once.
				if (indicatorPane.getParent() == null) {
					m_ResMgr.getIsm_CNTResMgr().getMainWindow().getChildren().add(indicatorPane);
				}
			}
		});
	}
	
	public void hide() {
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				// Removing a node that is not there changes nothing, so hide() may be called when
				// the indicator is not shown.
				m_ResMgr.getIsm_CNTResMgr().getMainWindow().getChildren().remove(indicatorPane);
			}
		});
	}
	
	public void setMessage(final String message) {
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				lbl_Message.setText(message);
			}
		});
	}
	
	public void cancleBtnVisible(final boolean visible) {
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				btn_Cancel.setVisible(visible);
			}
		});
	}
	
	public void setProgressState(final ProgressBarStateEnm state) {
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				// Other states leave the bar as it is.
				if (state == ProgressBarStateEnm.SET_PROGRESS_SETTING) {
					progressBar.setProgress(ProgressBar.INDETERMINATE_PROGRESS);
				}
			}
		});
	}
}
