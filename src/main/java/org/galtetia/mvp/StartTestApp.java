/*
 * Launches the JavaFX application; start gets the shared IsmCNTResMgr instance, initializes it
 * with the primary stage and shows it, leaving all window setup to that manager.
 */
package org.galtetia.mvp;

import javafx.application.Application;
import javafx.stage.Stage;

import org.galtetia.mvp.view.controllerResMgr.IsmCNTResMgr;

public class StartTestApp extends Application {

	IsmCNTResMgr resMgr = null;

	public static void main(String[] args) {
		System.out.println("Inside Mail Method :::  ");
		Application.launch(StartTestApp.class, args);
	}
	
	@Override
	public void init() throws Exception {
	}

	@Override
	public void start(Stage stage) throws Exception {
		
		resMgr = IsmCNTResMgr.getInstance();
		resMgr.init(stage);
		resMgr.show();
	}
}
