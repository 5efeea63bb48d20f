package org.galtetia.mvp.view.controllerResMgr;

import java.io.IOException;
import java.net.URL;

import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.fxml.JavaFXBuilderFactory;
import javafx.geometry.Rectangle2D;
import javafx.scene.Scene;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.galtetia.mvp.model.ResMgr.IsmPlayerResMgr;
import org.galtetia.mvp.view.controller.IsmEditorController;

/**
 * Process-wide singleton holding the stage, the loaded page, the editor controller and its main
 * window. getInstance is not synchronized, so it is only created from one thread here.
 */
public class IsmCNTResMgr {

	private String resourceFXMLFile = "/org/galtetia/mvp/view/GUI/IsmEditor.fxml";
	private Scene scene = null;
	private Stage stage = null;
	private AnchorPane page = null;
	private static IsmCNTResMgr ismCNTResMgr = null;
	IsmEditorController ismEditorController = null;
	IsmPlayerResMgr ismPlayerResMgr;

	private AnchorPane mainWindow;
	private AnchorPane btnPan;
private IsmCNTResMgr(){}



public static IsmCNTResMgr  getInstance(){
	if(ismCNTResMgr==null){
		ismCNTResMgr = new IsmCNTResMgr();
	}
	return ismCNTResMgr;
}


	/**
	 * Loads the editor page and shows it on the given stage, sized to the
	 * visual bounds of the primary screen.
	 * 
	 * @param primaryStage
	 *            the new primary stage
	 * @throws Exception
	 *             the exception
	 */
	public void init(Stage primaryStage) throws Exception {


		stage = primaryStage;
		stage.setResizable(true);
	
		try {

			// Load the page
			load();
			Scene scene = new Scene(page);

			// The stylesheet is looked up beside IsmEditorController's class. If it cannot be
			// found, getResource returns null and this throws.
			scene.getStylesheets()
					.addAll(IsmEditorController.class
							.getResource("marker_slider.css")
							.toExternalForm());
			stage.setScene(scene);
			Screen screen = Screen.getPrimary();
			Rectangle2D bounds = screen.getVisualBounds();

			// Fills the primary screen's visual bounds, the screen area less any task bars.
			stage.setX(bounds.getMinX());
			stage.setY(bounds.getMinY());
			stage.setWidth(bounds.getWidth());
			stage.setHeight(bounds.getHeight());
	



		

	} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	


		// Closing the window ends the whole JVM, background threads included.
		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent t) {

                System.exit(0);
			}
		});
	}

	public void load() throws IOException, Exception {
		FXMLLoader fxmlLoader = new FXMLLoader();
		// An absolute classpath path. It must be set before init() to take effect; a path with no
		// resource leaves location null, and openStream then throws.
		URL location = getClass().getResource(resourceFXMLFile);
		fxmlLoader.setLocation(location);
		fxmlLoader.setBuilderFactory(new JavaFXBuilderFactory());
		page = fxmlLoader.load(location.openStream());
		// The controller exists only once load() has returned.
		ismEditorController = fxmlLoader.getController();

	
	}


	public void show() throws Exception {
		stage.show();
	}

	public void start() throws Exception {
		stage.show();
	}

	
	public void hide() throws Exception {
		stage.hide();
	}


	public void stop() {
		stage.close();
	}

	/**
	 * @return the resourceFXMLFile
	 */
	public String getResourceFXMLFile() {
		return resourceFXMLFile;
	}

	/**
	 * @param resourceFXMLFile
	 *            the resourceFXMLFile to set
	 */
	public void setResourceFXMLFile(String resourceFXMLFile) {
		this.resourceFXMLFile = resourceFXMLFile;
	}

	/**
	 * @return the stage
	 */
	public Stage getStage() {
		return stage;
	}

	/**
	 * @param stage
	 *            the stage to set
	 */
	public void setStage(Stage stage) {
		this.stage = stage;
	}
	
	

	/**
	 * @return the btnPan
	 */
	public AnchorPane getBtnPan() {
		return btnPan;
	}

	/**
	 * @param btnPan the btnPan to set
	 */
	public void setBtnPan(AnchorPane btnPan) {
		this.btnPan = btnPan;
	}
	
	public AnchorPane getMainWindow() {
		return mainWindow;
	}

	/**
	 * @param mainWindow
	 *            the mainWindow to set
	 */
	public void setMainWindow(AnchorPane mainWindow) {
		this.mainWindow = mainWindow;
	}
	
	/**
	 * Only stores the stage and the resources; no page is loaded or shown.
	 */
	public void init(Stage stage, IsmPlayerResMgr ismResMgr) throws Exception {
		this.ismPlayerResMgr = ismResMgr;
		this.stage = stage;
		

	}

	/**
	 * @return the ismEditorController
	 */
	public IsmEditorController getIsmEditorController() {
		return ismEditorController;
	}

	/**
	 * @param ismEditorController the ismEditorController to set
	 */
	public void setIsmEditorController(IsmEditorController ismEditorController) {
		this.ismEditorController = ismEditorController;
	}

	/**
	 * @return the ismCNTResMgr
	 */
	public static IsmCNTResMgr getIsmCNTResMgr() {
		return ismCNTResMgr;
	}

	/**
	 * @param ismCNTResMgr the ismCNTResMgr to set
	 */
	public static void setIsmCNTResMgr(IsmCNTResMgr ismCNTResMgr) {
		IsmCNTResMgr.ismCNTResMgr = ismCNTResMgr;
	}

	/**
	 * @return the ismPlayerResMgr
	 */
	public IsmPlayerResMgr getIsmPlayerResMgr() {
		return ismPlayerResMgr;
	}

	/**
	 * @param ismPlayerResMgr the ismPlayerResMgr to set
	 */
	public void setIsmPlayerResMgr(IsmPlayerResMgr ismPlayerResMgr) {
		this.ismPlayerResMgr = ismPlayerResMgr;
	}
	

}
