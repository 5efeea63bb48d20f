/*
 * Connects an FXML editor screen to a player resource manager. initialize builds the
 * IsmPlayerResMgr once, hands it the view nodes and registers it with the IsmCNTResMgr singleton.
 * Every load path follows the same order: unload and uninit the play manager, reset the view
 * through unInitResource, set the source and optional cut points, load, then call handlePlayAction
 * to start playback. These paths are the file chooser, a double-click in either list, creating an
 * edit, and a live stream URL. The isPlay and isReversePlay flags track the player so that the
 * play button toggles and rate changes know whether to pause again.
 */
package org.galtetia.mvp.view.controller;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;
import javafx.stage.FileChooser;
import javafx.util.Duration;

import org.galtetia.mvp.model.ResMgr.IsmMediaSrcEdtPojo;
import org.galtetia.mvp.model.ResMgr.IsmPlayerResMgr;
import org.galtetia.mvp.view.controllerResMgr.IsmCNTResMgr;
import org.galtetia.mvp.view.model.IsmViewModelBGThread;

public class IsmEditorController implements   Initializable   {
	
	//To display the media .
	@FXML BorderPane movieZone;
	
	@FXML Label playTime;
	
	@FXML Slider timeSlider;
	
	@FXML AnchorPane mainWindow;
	
	@FXML ListView sourceMovieList;
	
	@FXML ListView edtDecList;
	
	@FXML Label videoName;
	
	@FXML Button btn_QuaterX;
	
	@FXML Button btn_HalfX;
	
	@FXML Button btn_OneX;
	
	@FXML Button btn_2X;
	
	@FXML Button  btn_4X;
	
	@FXML Label lbl_CurRate;
	
	//location where drawing happens
	@FXML AnchorPane linearIndicatorPane;
	
	@FXML AnchorPane linearIndicatorParentPane;
	
	@FXML StackPane rangePane;
	
	@FXML TextField  txt_InPoint;
	
	@FXML TextField  txt_StopPoint;
	
	@FXML Button     btn_CreateEdits;
	
	@FXML Button     btn_ShowProgress;
	
	@FXML Button     btn_HideProgress;
	
	@FXML TextField  currentTimeInMiliSec;
	
	@FXML TextField  txt_LiveStream;
	
	@FXML Button     btn_LoadLiveStream;
	
	/**
	 * Hold-down timelines are created by the press handlers and stopped and set to null by the
	 * matching release handlers.
	 */
	private Timeline stepFRDHeldDownLine = null;
	private Timeline stepREVHeldDownLine = null;
	
	IsmPlayerResMgr  m_ResMgr = null;
	
	/**
	 * Set by initResource and cleared by unInitResource; newProjectAction checks it before
	 * reinitializing.
	 */
	boolean          resourceInitialization = false; 
	
	boolean          isPopupCompleted = false;
	//Level of forward
	double           forwardingLevel = 1;
	
	//Flags for state of video
	boolean          isPlay = false;
	
	boolean          isReversePlay = false;
	
	boolean          released = false;
	
	/**
	 * Makes the forward hold timeline call play only on its first tick for each press; the press
	 * handler resets it.
	 */
	boolean          heldDown = false;
	
	/**
	 * Same one-shot guard as heldDown, for the reverse hold timeline.
	 */
	boolean          stepRevHeldDown = false;
	
	boolean          dirtyRemoveEdt = false;
	
	boolean          makeMovieNClip = false;
	
	String           exportEdtMessgae = "";
	
	/**
	 * Directory of the last file opened through the chooser, used as the chooser's starting
	 * directory next time.
	 */
	File             chooseFile = null;
	
	IsmCNTResMgr     i_smCNTResMgr;
	/**
	 * Created anew by handleShowProgress and stopped through handleHideProgress.
	 */
	IsmViewModelBGThread ismViewModelBGThread = null;

	
	/**
	 * Any failure while wiring the managers prints the trace and exits the JVM with status 1,
	 * instead of leaving the screen half set up.
	 */
	public void initialize(URL arg0, ResourceBundle arg1) {
		try{
			initMgr();
			initilizeIndicatorPane();
			rangePane.setOnMouseMoved(new EventHandler<MouseEvent>() {

				@Override
				public void handle(MouseEvent event) {
                  rangePane.setCursor(Cursor.HAND);
                  
				}
			});
		}catch(Exception ex){
			ex.printStackTrace();
			System.exit(1);
		}
	}
	
	/**
	 * Empties both indicator panes and makes them visible; createRangePane later fills
	 * linearIndicatorPane.
	 */
	public void initilizeIndicatorPane(){
		linearIndicatorParentPane.setVisible(true);
		linearIndicatorParentPane.getChildren().clear();
		linearIndicatorPane.setVisible(true);
		linearIndicatorPane.getChildren().clear();
	}
	
	
	/**
	 * Builds a fixed 200 by 5 bar at x 110. setAll replaces any earlier bar, so the repeated calls
	 * from handlePlayAction always leave exactly one.
	 */
	public void createRangePane(){
		StackPane range = new StackPane();
		StackPane.setMargin(range, Insets.EMPTY);
		range.setPickOnBounds(true);
		range.setCache(true);
		range.setSnapToPixel(true);
		range.setPrefHeight(5);
		range.setLayoutX(110);
		range.setPrefWidth(200);
		range.setStyle("-fx-base: #00ff66;\n" + 
				"    -fx-background-color: -fx-base,\n" + 
				"        derive(-fx-base,-22%),\n" + 
				"        linear-gradient(to bottom, derive(-fx-base,-15.5%), derive(-fx-base,34%) 30%, derive(-fx-base,68%));\n" + 
				"    -fx-background-insets: 1 0 -1 0, 0, 1;\n" + 
				"    -fx-padding: 0.208333em; ");
		linearIndicatorPane.getChildren().setAll(range);
		
	}
	
	
	/**
	 * Maps a media position to a pixel offset on a track of the given width. For example, 30 s of
	 * 120 s on a 400 px track gives 30000/120000 = 0.25, times 100 = 25, then 400/100 × 25 = 100
	 * px. A total duration of zero gives a non-finite result.
	 */
	public static   double getSliderPositionOnMediaMove(Duration mediaCurrentDuration , Duration mediaTotalDuration, double width){
		double sliderValueFrmMedia = mediaCurrentDuration.divide(mediaTotalDuration.toMillis()).toMillis()*100;
		return (width/100)*sliderValueFrmMedia;
	}
	
	
	private void initMgr() throws Exception {
		// The null check makes the setup run only once per controller, even if initMgr is called
		// again.
		if (m_ResMgr == null) {
			m_ResMgr = new IsmPlayerResMgr();
			m_ResMgr.setMovieZone(movieZone);
			m_ResMgr.init();
			// The play manager gets its view nodes before its own init call, and IsmCNTResMgr gets
			// the manager and window only after both inits succeed.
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
	
	//Marks the player resources as initialized.
		public void initResource() throws Exception{
			resourceInitialization = true;
			makeMovieNClip = false;
		}
	
	//Here releasing all the different component of player.
	public void unInitResource() throws Exception{
		
			// Clears the movie area, time label and slider and resets both play flags. It then
			// uninitializes the play manager and drops its source, so the next handlePlayAction
			// call starts playback.
			movieZone.getChildren().clear();
			movieZone.setCenter(null);
			playTime.setText("");
			timeSlider.setValue(0);
			isPlay = false;
			isReversePlay = false;
			m_ResMgr.getM_PlayMgr().unInit();
			m_ResMgr.getM_PlayMgr().setSourceMovieFile(null);
		    resourceInitialization = false;
         
	}
	
	public void newProjectAction(ActionEvent event) throws Exception {
     
		try{
			//unload Video ..if any is loaded 
			m_ResMgr.getM_PlayMgr().unLoadVedio();
			m_ResMgr.getM_PlayMgr().unInit();
			unInitResource();
			//Initialize all the resources
			if(!resourceInitialization){
				initResource();
			}
			//file dialog
			FileChooser fileChooser = new FileChooser();
			// If the remembered directory no longer exists, chooseFile is reset to "." and the
			// dialog opens at its default location; otherwise it opens in that directory.
			if(chooseFile!=null){
				System.out.println("File  "+chooseFile.exists());
				if(!chooseFile.exists()){
				chooseFile = new File(".");
				}else{
					fileChooser.setInitialDirectory(chooseFile);
				}
			}
				
				
				//Set extension filter
				FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("*.mp4", "*.mp4");
				fileChooser.getExtensionFilters().add(extFilter);
				// The dialog returns null on cancel, which skips loading and the range bar
				// entirely.
				List<File> selectedFileList = fileChooser.showOpenMultipleDialog(i_smCNTResMgr.getStage());
				File playFile = null;
				if(selectedFileList!=null){
					// Every chosen file is added and selected, but playFile ends as the last one,
					// so only that file is loaded. Picking a.mp4 and b.mp4 lists both and plays
					// b.mp4.
					for(File file:selectedFileList){
						//Add the file name in model .
						sourceMovieList.getItems().add(file.getAbsolutePath());
						sourceMovieList.getSelectionModel().select(file.getAbsolutePath());
						playFile = file;
						
					}
				
				if(playFile!=null){
					m_ResMgr.getM_PlayMgr().setSourceMovieFile(playFile.getAbsolutePath());
					m_ResMgr.getM_PlayMgr().loadVedio();
					handlePlayAction(null);
					chooseFile  = playFile.getParentFile();
				}
				createRangePane();
				}
		}catch(NullPointerException e){
			e.printStackTrace();
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}catch (UnsupportedOperationException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	
	}
	
	
	/**
	 * Toggles between play and pause using isPlay. Load paths call it with null right after
	 * unInitResource has set isPlay to false, so there it always plays.
	 */
	public void handlePlayAction(ActionEvent event){
		try{
			
			createRangePane();
			if(!isPlay){
				m_ResMgr.getM_PlayMgr().play();
				isPlay = true;
				isReversePlay = false;
			}else{
				m_ResMgr.getM_PlayMgr().pause();
				isPlay = false;
				isReversePlay = false;
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	
	public void handleStopAction(ActionEvent event){
		try{
				// Both flags are cleared so the next play-button press starts playback instead of
				// pausing.
				m_ResMgr.getM_PlayMgr().stop();
				isPlay = false;
				isReversePlay = false;
				
				
			}catch(Exception ex){
				ex.printStackTrace();
		}
	}
	
	   public void handleStepFWDAction(ActionEvent event) {
	      try{
	            // Stepping forward marks the player as neither playing nor reversing;
	            // handleStepREVAction leaves the flags unchanged.
	            this.isPlay = false;
	            this.isReversePlay = false;
	      	 m_ResMgr.getM_PlayMgr().stepFWD();
	      }catch(Exception e){
	      	e.printStackTrace();
	      }  
	   }
	   
	   public void handleStepREVAction(ActionEvent event) {
		   try{
		      	 m_ResMgr.getM_PlayMgr().stepREV();
		      }catch(Exception e){
		      	e.printStackTrace();
		      }
	   }
	   
	   /**
	    * The key frame fires every 1000 ms until release. Its first tick starts play and sets
	    * heldDown, and later ticks do nothing, so a press shorter than one second only arms the
	    * timeline. isPlay is left false while the media plays.
	    */
	   public void stepFwrdHeldDownEvent(MouseEvent event) throws Exception{
	      try{
	         	heldDown = false;
	      	 //Created Timeline
						stepFRDHeldDownLine = new Timeline(new KeyFrame(Duration.millis(1000),
						new EventHandler<ActionEvent>() {
							@Override
							public void handle(ActionEvent arg0) {
								if(!heldDown){
									try {
										m_ResMgr.getM_PlayMgr().play();
									} catch (Exception ex) {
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
	      }catch(Exception ex){
	         ex.printStackTrace();
	      }
	      
	   }
	   
	   /**
	    * Stops the timeline before pausing so that no further tick can restart playback after
	    * release.
	    */
	   public void stepFwrdHeldDownReleasedEvent(MouseEvent event){
	      try{
	      	stepFRDHeldDownLine.stop();
	      	stepFRDHeldDownLine = null;
	      	m_ResMgr.getM_PlayMgr().pause();
	      	isPlay = false;
			isReversePlay = false;
	      }catch(Exception ex){
	         ex.printStackTrace();
	      }
	      
	   }
	
	   /**
	    * After one second held, the first tick calls stopReverse and then reverse, once per press
	    * because of stepRevHeldDown.
	    */
	   public void stepREVHeldDownEvent(MouseEvent event){
		      stepRevHeldDown = false;
		      	 //Created Timeline
		      	stepREVHeldDownLine = new Timeline(new KeyFrame(Duration.millis(1000),
		      	      new EventHandler<ActionEvent>() {
		      	         @Override
		      	         public void handle(ActionEvent arg0) {
		      	            try{
			      	            	if(!stepRevHeldDown){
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
		    * Stops the timeline, then ends reverse play and pauses, leaving both flags false.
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
	
	/**
	 * Only casts the event source to Button; a source that is not a Button prints a
	 * ClassCastException.
	 */
	public void handleMouseReleaseEventOn(MouseEvent event){
		
		Button btn  = null;
		
		try{
			btn  = (Button)event.getSource();	
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public void handleMouseReleaseActiveOn(MouseEvent event){
		Button btn  = null;
		try{
			btn  = (Button)event.getSource();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/*
	 * Loads the movie double-clicked in the source list.
	 */
	
	public void loadMovie(MouseEvent event){
		
		try{
			// Only a primary-button double-click loads; single clicks just change the list
			// selection.
			if ((event.getButton().equals(MouseButton.PRIMARY)) && (event.getClickCount() == 2)) {
			ObservableList selectedItemList =  sourceMovieList.getSelectionModel().getSelectedItems();
			if(selectedItemList!=null && selectedItemList.size()!=0){
			//unload Video ..if any is loaded 
			m_ResMgr.getM_PlayMgr().unLoadVedio();
			m_ResMgr.getM_PlayMgr().unInit();
			unInitResource();
			// The source list holds absolute path strings, so the first selected item is used
			// directly as the source.
			String sourceFileStr = (String)selectedItemList.get(0);
			m_ResMgr.getM_PlayMgr().setSourceMovieFile(sourceFileStr);
			m_ResMgr.getM_PlayMgr().loadVedio();
			// The cut points are cleared after loadVedio here, while createEditsAction sets them
			// before loading.
			m_ResMgr.getM_PlayMgr().setCutInDuration(null);
			m_ResMgr.getM_PlayMgr().setCutOutDuration(null);
			handlePlayAction(null);
		    isPlay = true;
			forwardingLevel = 1;
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}catch(Error e){
			e.printStackTrace();

		}
	}
	
	
	/**
	 * The level string comes from the clicked button's id, which must equal one of the case labels
	 * in fastForwardMedia, such as "0.25" or "4.0". With a null event the current level is reused,
	 * and String.valueOf(1.0) gives "1.0", which matches.
	 */
	public void handleFFWXAction(ActionEvent event){
		String level = "";
		Button source = null;
		try{
			if(event !=  null){
				source = (Button)event.getSource();
				level = source.getId();
			}else{
			    level = String.valueOf(forwardingLevel);
			}
			// Rate changes are ignored while reverse play is flagged.
			if(!isReversePlay){
				fastForwardMedia(level);
				// After a rate change, a paused player is paused again.
				if(!isPlay){
					m_ResMgr.getM_PlayMgr().pause();
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public void createEditsAction(ActionEvent event){
		
		try {
			System.out.println("Inside createEditsAction");
			ObservableList selectedItemList =  sourceMovieList.getSelectionModel().getSelectedItems();
			if(selectedItemList!=null && selectedItemList.size()!=0){
				String sourceFileStr = (String)selectedItemList.get(0);
				Duration cutInDuratiion = null;
				Duration cutOutDuration = null;
				
				// Text is parsed as milliseconds into a Duration. An empty field or the literal
				// "null" leaves that bound null. Non-numeric text throws before anything is
				// unloaded, so the current video keeps playing and the trace is printed.
				if(txt_InPoint.getText() !=null && !txt_InPoint.getText().equalsIgnoreCase("null")
						&& !txt_InPoint.getText().equalsIgnoreCase("")){
					String inPoint = txt_InPoint.getText();
					cutInDuratiion = new Duration(Double.parseDouble(inPoint));
				} 
				if(txt_StopPoint.getText() != null &&  !txt_StopPoint.getText().equalsIgnoreCase("null")
						&& !txt_StopPoint.getText().equalsIgnoreCase("")){
					String stopPoint = txt_StopPoint.getText();
					cutOutDuration = new Duration(Double.parseDouble(stopPoint));
				}
				// unload Video ..if any is loaded
				m_ResMgr.getM_PlayMgr().unLoadVedio();
				m_ResMgr.getM_PlayMgr().unInit();
				unInitResource();
				
				// Records the source and its cut points in the edit list, then plays the same cut
				// immediately.
				IsmMediaSrcEdtPojo editPojo = new IsmMediaSrcEdtPojo();
				editPojo.setEdtSrcFile(sourceFileStr);
				editPojo.setCutInDuration(cutInDuratiion);
				editPojo.setCutOutDuration(cutOutDuration);
				edtDecList.getItems().add(editPojo);
				m_ResMgr.getM_PlayMgr().setSourceMovieFile(sourceFileStr);
				m_ResMgr.getM_PlayMgr().setCutInDuration(cutInDuratiion);
				m_ResMgr.getM_PlayMgr().setCutOutDuration(cutOutDuration);
				m_ResMgr.getM_PlayMgr().loadVedio();
				handlePlayAction(null);
				isPlay = true;
				forwardingLevel = 1;
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	/**
	 * Replays a stored edit by passing its source and cut points to the play manager before
	 * loading.
	 */
	public void loadEdtMovie(MouseEvent event){
		System.out.println("inside loadEdtMovie");
		try{
			if ((event.getButton().equals(MouseButton.PRIMARY)) && (event.getClickCount() == 2)) {
				ObservableList selectedItemList =  edtDecList.getSelectionModel().getSelectedItems();
				if(selectedItemList!=null && selectedItemList.size()!=0){
				//unload Video ..if any is loaded 
				m_ResMgr.getM_PlayMgr().unLoadVedio();
				m_ResMgr.getM_PlayMgr().unInit();
				unInitResource();
				IsmMediaSrcEdtPojo edtPojo = (IsmMediaSrcEdtPojo)selectedItemList.get(0);
				m_ResMgr.getM_PlayMgr().setSourceMovieFile(edtPojo.getEdtSrcFile());
				m_ResMgr.getM_PlayMgr().setCutInDuration(edtPojo.getCutInDuration());
				m_ResMgr.getM_PlayMgr().setCutOutDuration(edtPojo.getCutOutDuration());
				m_ResMgr.getM_PlayMgr().loadVedio();
				handlePlayAction(null);
				isPlay = true;
				forwardingLevel = 1;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}catch(Error e){
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Each known level sets forwardingLevel, and the rate label changes only when forword returns
	 * true. An unknown string leaves the level and the label unchanged.
	 */
	private void fastForwardMedia(String source){
		switch(source){
		
		case "0.25":
			forwardingLevel = 0.25;
			if(m_ResMgr.getM_PlayMgr().forword(0.25))
			lbl_CurRate.setText("Current MediaPlayer Rate :-"+m_ResMgr.getM_PlayMgr().getMediaPlayerRate());
			break;
		case "0.5":
			forwardingLevel = 0.5;
			if(m_ResMgr.getM_PlayMgr().forword(0.5))
				lbl_CurRate.setText("Current MediaPlayer Rate :-"+m_ResMgr.getM_PlayMgr().getMediaPlayerRate());
			break;
		case "1.0":
			forwardingLevel = 1.0;
			if(m_ResMgr.getM_PlayMgr().forword(forwardingLevel))
				lbl_CurRate.setText("Current MediaPlayer Rate :-"+m_ResMgr.getM_PlayMgr().getMediaPlayerRate());
			break;

        case "2.0":
        	
        	forwardingLevel = 2.0;
        	if(m_ResMgr.getM_PlayMgr().forword(forwardingLevel))
			lbl_CurRate.setText("Current MediaPlayer Rate :-"+m_ResMgr.getM_PlayMgr().getMediaPlayerRate()); 
    			break;
		
		case "4.0":
			
			forwardingLevel = 4.0;
			if(m_ResMgr.getM_PlayMgr().forword(forwardingLevel))
			lbl_CurRate.setText("Current MediaPlayer Rate :-"+m_ResMgr.getM_PlayMgr().getMediaPlayerRate());
			break;

		default:
			break;
			
		
		}
	}

	public void handleShowProgress(ActionEvent event) {
		
		// Each click starts a new thread and overwrites the previous reference, so
		// handleHideProgress can stop only the most recent one.
		ismViewModelBGThread = new IsmViewModelBGThread(m_ResMgr);
		ismViewModelBGThread.start();
	}

	public void handleHideProgress(ActionEvent event) {
		if (ismViewModelBGThread != null)
			ismViewModelBGThread.stopOperation();
	}
	
	public void handleLoadLiveStream(ActionEvent event){
		
		try{
			String liveStreamURL = txt_LiveStream.getText();
			// Blank text or the literal "null" is ignored, leaving the current media as it is.
			if(liveStreamURL!=null && !liveStreamURL.equals("") && !liveStreamURL.equals("null")){
				m_ResMgr.getM_PlayMgr().unLoadVedio();
				m_ResMgr.getM_PlayMgr().unInit();
				unInitResource();
			m_ResMgr.getM_PlayMgr().setSourceMovieFile(liveStreamURL);
			m_ResMgr.getM_PlayMgr().loadVedio();
			m_ResMgr.getM_PlayMgr().setCutInDuration(null);
			m_ResMgr.getM_PlayMgr().setCutOutDuration(null);
			handlePlayAction(null);
		    isPlay = true;
			forwardingLevel = 1;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Accessors let other classes read and set the play flags and reach the milliseconds field.
	 */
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

	public TextField getCurrentTimeInMiliSec() {
		return currentTimeInMiliSec;
	}

	public void setCurrentTimeInMiliSec(TextField currentTimeInMiliSec) {
		this.currentTimeInMiliSec = currentTimeInMiliSec;
	}

	
	
}
