/*
 * FXML controller for the editor window. initialize builds an IsmPlayerResMgr, hands the injected
 * nodes to its play manager, and registers the resource manager and main window with the
 * IsmCNTResMgr singleton; if any of this fails, the process exits. Choosing a file in the dialog
 * or double-clicking the source list unloads and resets the current video, sets the new path,
 * loads it and toggles play. isPlay and isReversePlay track transport state: play/pause toggles on
 * isPlay, while stop and the hold-button releases clear both flags. Holding a step button starts a
 * one-second Timeline that begins forward playback or reverse, and releasing it stops the Timeline
 * and pauses.
 */
package org.galtetia.mvp.view.controller;

import java.io.File;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.Slider;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.stage.FileChooser;
import javafx.util.Duration;

import org.galtetia.mvp.model.ResMgr.IsmPlayerResMgr;
import org.galtetia.mvp.view.controllerResMgr.IsmCNTResMgr;

public class IsmEditorController implements Initializable {

	/**
	 * Injected by FXMLLoader from matching fx:id values, so they are null until initialize runs.
	 */
	@FXML 	BorderPane		movieZone;
	@FXML	Label			playTime;
	@FXML	Slider			timeSlider;
	@FXML	AnchorPane 		mainWindow;
	@FXML	ListView		sourceMovieList;	
	@FXML	ListView		edtDecList;
	@FXML	Label			videoName;	
	/**
	 * Non-null only between a step button press and its release.
	 */
	private Timeline		stepFRDHeldDownLine			= null;
	private Timeline		stepREVHeldDownLine			= null;
	IsmPlayerResMgr			m_ResMgr					= null;
	boolean					resourceInitialization		= false;	
	boolean 				isPopupCompleted			= false;
	double					forwardingLevel 			= 1;
	/**
	 * Decides whether handlePlayAction plays or pauses.
	 */
	boolean					isPlay						= false;
	boolean					isReversePlay 				= false;
	boolean					released					= false;
	boolean					heldDown					= false;
	boolean					stepRevHeldDown				= false;
	boolean 				dirtyRemoveEdt 				= false;
	boolean					makeMovieNClip				= false;
	
	String					exportEdtMessgae			= "";
	
	IsmCNTResMgr i_smCNTResMgr;
	
	
	
	
		
	
	@Override
	public void initialize(URL arg0, ResourceBundle arg1) {
		try{
			
			
			initMgr();
			
		}catch(Exception ex){
			ex.printStackTrace();
			// Exits with status 1, because every handler depends on the managers built in initMgr.
			System.exit(1);
		}
	}
	
	private void initMgr() throws Exception{
		
		// The null check stops repeated calls from rebuilding the managers. The movie zone is set
		// before the resource manager's init, and the play manager's nodes are set before its own
		// init.
		if(m_ResMgr == null){
			m_ResMgr = new IsmPlayerResMgr();
			m_ResMgr.setMovieZone(movieZone);
			m_ResMgr.init();
			
			m_ResMgr.getM_PlayMgr().setMovieZone(movieZone);
			m_ResMgr.getM_PlayMgr().setPlayTime(playTime);
			m_ResMgr.getM_PlayMgr().setVideoName(videoName);
			m_ResMgr.getM_PlayMgr().setTimeSlider(timeSlider);			
			m_ResMgr.getM_PlayMgr().init();
			
			i_smCNTResMgr = IsmCNTResMgr.getInstance();
			i_smCNTResMgr.setIsmPlayerResMgr(m_ResMgr);
			i_smCNTResMgr.setMainWindow(mainWindow);

		}
		
		
	}
	
public void initResource() throws Exception{
		
		
		resourceInitialization = true;
		makeMovieNClip		   =false;
	}
	
/**
 * Clears the video node, label, slider and play flags, then resets the play manager. Clearing
 * resourceInitialization lets the next load run initResource again.
 */
public void unInitResource() throws Exception{
		
		movieZone.getChildren().clear();
		movieZone.setCenter(null);
		playTime.setText("");
		timeSlider.setValue(0);
		isPlay 				= false;
		isReversePlay		= false;
		m_ResMgr.getM_PlayMgr().unInit();
		m_ResMgr.getM_PlayMgr().setSourceMovieFile(null);
		resourceInitialization = false;
	}

	public void newProjectAction(ActionEvent event) throws Exception {
		
				
		
		try{
			m_ResMgr.getM_PlayMgr().unLoadVedio();
			m_ResMgr.getM_PlayMgr().unInit();
			unInitResource();
			
			// unInitResource has just cleared the flag, so initResource runs on every pass that
			// gets this far.
			if (!resourceInitialization)
				initResource();
			
			FileChooser fileChooser = new FileChooser();
			File chooseFile = new File("C:/");
			System.out.println("File  "+chooseFile.exists());
			
			// If the drive root does not exist, no initial directory is set and the dialog opens
			// at its default location.
			if(!chooseFile.exists()){
				chooseFile = new File(".");
			}
			else{
				fileChooser.setInitialDirectory(chooseFile);	
			}
			
			
			FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("*.mp4","*.mp4");
			fileChooser.getExtensionFilters().add(extFilter);
			
			// Returns null if the user cancels, and then nothing is loaded, although the previous
			// video has already been unloaded.
			File selectedFile = fileChooser.showOpenDialog(i_smCNTResMgr.getStage());
			
			if (selectedFile != null) {
				sourceMovieList.getItems().add(selectedFile.getAbsolutePath());
				m_ResMgr.getM_PlayMgr().setSourceMovieFile(selectedFile.getAbsolutePath());
				m_ResMgr.getM_PlayMgr().loadVedio();
				// isPlay was cleared by unInitResource, so this toggle calls play and sets isPlay
				// to true.
				handlePlayAction(null);
			}
		}catch(NullPointerException e){
			e.printStackTrace();
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}
		catch(UnsupportedOperationException e){
			e.printStackTrace();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		
	}
	
	
	public void handlePlayAction(ActionEvent event){
		try{
		if(!isPlay) {
			
			m_ResMgr.getM_PlayMgr().play();
			isPlay = true;
			isReversePlay = false;
			
		} else {
			
			m_ResMgr.getM_PlayMgr().pause();
			isPlay = false;
			isReversePlay = false;
			
		}
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	
	public void handleStopAction(ActionEvent event){
		try{
		m_ResMgr.getM_PlayMgr().stop();		
		isPlay = false;
		isReversePlay = false;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
		
	
	/**
	 * Clears both flags so the next play press starts playback rather than pausing.
	 */
	public void handleStepFWDAction(ActionEvent event){
		try{
			isPlay = false;
			isReversePlay = false;			
			m_ResMgr.getM_PlayMgr().stepFWD();
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void handleStepREVAction(ActionEvent event){
		try{
			
			m_ResMgr.getM_PlayMgr().stepREV();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The KeyFrame fires every 1000 ms with no end. The first tick starts playback and sets
	 * heldDown, so later ticks do nothing. A release before one second passes only pauses. isPlay
	 * stays false while playing, so the next play press calls play again.
	 */
	public void stepFwrdHeldDownEvent(MouseEvent event) throws Exception{
		try{
			heldDown = false;
			stepFRDHeldDownLine =new Timeline(new KeyFrame(Duration.millis(1000), new EventHandler<ActionEvent>() {		
	
				@Override
				public void handle(ActionEvent arg0) {
					if (!heldDown){
													
						try{
							m_ResMgr.getM_PlayMgr().play();
						}catch(Exception ex){
							ex.printStackTrace();
						}
						
						isPlay = false;
						isReversePlay = false;
						heldDown = true;
					}
				}
			   }));
			

			stepFRDHeldDownLine.setCycleCount(Timeline.INDEFINITE);			
			stepFRDHeldDownLine.play();
			
		}catch (Exception ex) {			
			ex.printStackTrace();
		}
	}
	
	/**
	 * Needs a prior press; without one the Timeline is null, and the resulting
	 * NullPointerException is caught and printed.
	 */
	public void stepFwrdHeldDownReleasedEvent(MouseEvent event){
		try{
			stepFRDHeldDownLine.stop();
			stepFRDHeldDownLine = null;
			m_ResMgr.getM_PlayMgr().pause();
			isPlay = false;
			isReversePlay = false;
			
			
		}catch (Exception ex) {			
			ex.printStackTrace();
		}
	}
	
	/**
	 * Follows the same one-second pattern as forward hold; the first tick calls stopReverse then
	 * reverse on the play manager, and stepRevHeldDown blocks any repeat.
	 */
	public void stepREVHeldDownEvent(MouseEvent event){
		stepRevHeldDown = false;
				
		stepREVHeldDownLine =new Timeline(new KeyFrame(Duration.millis(1000), new EventHandler<ActionEvent>() {
		
			@Override
			public void handle(ActionEvent arg0) {				
				try{
					if (!stepRevHeldDown){						
											
						stepRevHeldDown = true;
						isPlay = false;
						isReversePlay = false;
																	 
						m_ResMgr.getM_PlayMgr().stopReverse();
						m_ResMgr.getM_PlayMgr().reverse();
						
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		   }));
		

		stepREVHeldDownLine.setCycleCount(Timeline.INDEFINITE);
		stepREVHeldDownLine.play();
		
	}
	
	
	/**
	 * Calls stopReverse before pause, so reverse ends and the player is left paused.
	 */
	public void stepREVHeldDownReleaseEvent(MouseEvent event){
		try{
			stepREVHeldDownLine.stop();
			stepREVHeldDownLine = null;
			m_ResMgr.getM_PlayMgr().stopReverse();
			m_ResMgr.getM_PlayMgr().pause();
			isPlay = false;
			isReversePlay = false;			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void handleMouseReleaseEventOn(MouseEvent event){
		Button btn = null;
		
		try{
			// A source that is not a Button raises ClassCastException, which is caught and
			// printed.
			btn = (Button)event.getSource();
					
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public void handleMouseReleaseActiveOn(MouseEvent event){
		Button btn = null;
		
		try{
			btn = (Button)event.getSource();
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	@SuppressWarnings({ "unchecked"})
	public void loadMovie(MouseEvent event){
		
		try{		
			
						
			// Acts only on a primary-button double-click with at least one selected item, and
			// loads the first selected path.
			if (event.getButton().equals(MouseButton.PRIMARY)) {
			   if(event.getClickCount() == 2){
				   ObservableList selectedItemList = sourceMovieList.getSelectionModel().getSelectedItems();
				   if(selectedItemList !=null && selectedItemList.size() != 0){
					   m_ResMgr.getM_PlayMgr().unLoadVedio();
					   m_ResMgr.getM_PlayMgr().unInit();
					   unInitResource();
					   String sourceFileStr = (String)selectedItemList.get(0);
					   m_ResMgr.getM_PlayMgr().setSourceMovieFile(sourceFileStr);
					   m_ResMgr.getM_PlayMgr().loadVedio();
						handlePlayAction(null);
						isPlay = true;
						forwardingLevel = 1;
				   }
				   
			   }
			}
		}catch(Exception e){
			e.printStackTrace();
		}catch(Error e){
			e.printStackTrace();			
		}
	}
	
	
	

	public boolean isIsPlay() {
		return isPlay;
	}

	public void setIsPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

	public boolean isIsReversePlay() {
		return isReversePlay;
	}

	public void setIsReversePlay(boolean isReversePlay) {
		this.isReversePlay = isReversePlay;
	}

}
