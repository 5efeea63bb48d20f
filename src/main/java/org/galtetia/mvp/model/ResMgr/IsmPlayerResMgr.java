package org.galtetia.mvp.model.ResMgr;

import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.layout.BorderPane;

import org.galtetia.mvp.model.Mgr.IsmPlayMgr;
import org.galtetia.mvp.view.controller.IsmBusyIndicatorController;
import org.galtetia.mvp.view.controllerResMgr.IsmCNTResMgr;

/**
 * 
 * Class responsible for initialization and unintialization of resource used by
 * the Player. It acts a resource provider for the player. This class needs to
 * be initialized before using the player.
 */
public class IsmPlayerResMgr
{

    /**
     * These fields are separate from IsmPlayMgr's own; setting them here does not pass them on to
     * the play manager.
     */
    private String sourceMovieFile = null;

    private BorderPane movieZone = null;

    private Label duration;

    private Label currentTime;

    private Slider timeSlider;

    private IsmCNTResMgr ism_CNTResMgr = null;

    private String inCompatibleFileName = "";

    private IsmPlayMgr ismPlayMgr = null;
    
    private IsmBusyIndicatorController ismBusyIndicatorController;

    /**
     * Method to initialize all the required Resources for play management.
     * 
     * @throws Exception
     *             Throws Exception On Failure of Creating or Initializing the
     *             IsmPlayMgr or IsmBusyIndicatorController.
     */
    public void init() throws Exception
    {
        // ism_CNTResMgr is fetched first because the play manager reaches the editor controller
        // through it. The play manager is linked back to this object before its init starts the
        // refresh timeline.
        ism_CNTResMgr = IsmCNTResMgr.getInstance();
        ismPlayMgr = new IsmPlayMgr();
        ismPlayMgr.setI_smResMgr(this);
        ismPlayMgr.init();
        
        // The busy indicator is created last and gets this object as its resource provider. If
        // init throws part way, the fields set so far stay set.
        ismBusyIndicatorController = new IsmBusyIndicatorController(this);
        ismBusyIndicatorController.init();
    }
    

    /**
     * Method to release the Resources for play management; currently there is
     * nothing to release.
     * 
     * @throws Exception
     *             Handles Exception thrown by unIntialization of Resource
     */
    public void unInit() throws Exception
    {

    }

    public Label getCurrentTime()
    {
        return currentTime;
    }

    public Label getDuration()
    {
        return duration;
    }

    /**
     * Null until init has run.
     */
    public IsmPlayMgr getM_PlayMgr()
    {
        return ismPlayMgr;
    }

    public BorderPane getMovieZone()
    {
        return movieZone;
    }

    public String getSourceMovieFile()
    {
        return sourceMovieFile;
    }

    public Slider getTimeSlider()
    {
        return timeSlider;
    }

    public void setCurrentTime(Label currentTime)
    {
        this.currentTime = currentTime;
    }

    public void setDuration(Label duration)
    {
        this.duration = duration;
    }

    public void setMovieZone(BorderPane movieZone)
    {
        this.movieZone = movieZone;
    }

    public void setSourceMovieFile(String sourceMovieFile)
    {
        this.sourceMovieFile = sourceMovieFile;
    }

    public void setTimeSlider(Slider timeSlider)
    {
        this.timeSlider = timeSlider;
    }

    public IsmCNTResMgr getIsm_CNTResMgr()
    {
        return ism_CNTResMgr;
    }

    public void setIsm_CNTResMgr(IsmCNTResMgr ism_CNTResMgr)
    {
        this.ism_CNTResMgr = ism_CNTResMgr;
    }
    
    public IsmBusyIndicatorController getIsmBusyIndicatorController()
    {
        return ismBusyIndicatorController;
    }

    public void setIsmBusyIndicatorController(
            IsmBusyIndicatorController ismBusyIndicatorController)
    {
        this.ismBusyIndicatorController = ismBusyIndicatorController;
    }

}
