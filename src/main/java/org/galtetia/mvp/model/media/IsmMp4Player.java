package org.galtetia.mvp.model.media;

import java.io.File;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.media.Media;
import javafx.scene.media.MediaException;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;
import javafx.scene.media.MediaViewBuilder;
import javafx.util.Duration;

import org.galtetia.mvp.model.ResMgr.IsmPlayerResMgr;

/**
 * This Class Handles the Operations Related to **.mp4 files.
 * 
 */
public class IsmMp4Player
{

    /**
     * Null before loadMediaToPlayer and after unInit; every method checks for that before using
     * it.
     */
    private MediaPlayer mediaPlayer;

    private String mediaFileName = "";

    private MediaViewBuilder mediaViewBuilder;

    private MediaView mediaView;

    private IsmPlayerResMgr i_smResMgr;

    private String snapShotFileName;

    private String thumbnailFileName = null;

    private String snapshotFileName = null;

    private String snapshotFileNameURL = null;

    private String relativeFolderPath = null;

    private boolean mediaErrorOccured = false;

    private boolean playerErrorOccured = false;

    private int seekIndex = 0;

    private int currentTimeIndex = 0;

    /**
     * True only after stopMedia; play, pause, seeks and rate changes clear it. While it is set,
     * getMediaCurrentTime reports the start time rather than the player's current time.
     */
    private boolean isMediaStopped = false;

    private boolean cutInHasCalled = false;

    /**
     * Constructor for IsmMp4Player class.Creates a Instance of
     * MediaViewBuilder.
     * 
     * @param i_smResMgr
     *            PlayerResMgr Object
     */
    public IsmMp4Player(IsmPlayerResMgr i_smResMgr)
    {
        // Create Media View Builder
        mediaViewBuilder = MediaViewBuilder.create();

        // Set PlayerResMgr
        this.i_smResMgr = i_smResMgr;
    }

    /**
     * Method to Destroy Media Player
     */
    public void unInit()
    {
        // The reference is cleared in finally, so it is dropped even when dispose throws; a second
        // call does nothing.
        try
        {
            // If Media Player is Not Stopped & Disposed Do It
            if(mediaPlayer != null)
            {
                mediaPlayer.dispose();
            }
        }
        catch(Exception ex)
        {
            // Handles Potential Exceptions
            ex.printStackTrace();
        }
        finally
        {
            // Set Media Player Instance to Null
            mediaPlayer = null;
        }
    }

    /**
     * Method to Load .mp4 file to MediaPlayer
     * 
     * @param sourceMovieFile
     *            name of movie file to be player
     * @throws Exception
     *             when the media cannot be opened
     */
    public MediaPlayer loadMediaToPlayer(String sourceMovieFile) throws Exception
    {
        // Creates a new player on every call without disposing the previous one, so callers unload
        // first, as IsmPlayMgr does through unInit. Source text containing "://" is used as a URL
        // as it is; anything else is taken as a file path. A malformed or unsupported source makes
        // the Media constructor throw; the trace is printed and the exception rethrown.
        try
        {
            // ONLY FOR DEBUG
            System.out.println(sourceMovieFile);

            // Get the File A Media Location String; a URL (a live stream) stays as it is
            String MEDIA_URL = sourceMovieFile.contains("://") ? sourceMovieFile
                : new File(sourceMovieFile).toURI().toURL().toString();

            // For a URL this is the text after its last slash.
            mediaFileName = new File(sourceMovieFile).getName();

            // Create A MediaValue
            Media media = new Media(MEDIA_URL);
            
            handleDefaultErrorEventOnMedia(media);

            // Creates a MediaPlayer
            mediaPlayer = new MediaPlayer(media);
            
            // Event and error handlers are attached before autoplay is turned on.
            handleDefaultEventOnPlayer();
            
            handleDefaultErrorEventOnPlayer();

            // Automatically Play a Media
            mediaPlayer.setAutoPlay(true);

            // Media Is Not Stopped
            isMediaStopped = false;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            throw ex;
        }

        return mediaPlayer;
    }

    /**
     * Method to set playback rate for the specified movie file
     * 
     * @param rate
     *            specifies playback rate to be set
     */
    public void setRate(double rate)
    {
        if(mediaPlayer != null)
        {
            // Set Play rate to Play
            mediaPlayer.setRate(rate);
        }
        // Cleared even when no player is loaded.
        isMediaStopped = false;
    }

    /**
     * Method to playback a movie file
     */
    public void playMedia()
    {
        try
        {
            if(mediaPlayer != null)
            {
            	 
                mediaPlayer.play();
                isMediaStopped = false;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        catch(Error er)
        {
            er.printStackTrace();
        }
    }

    /**
     * Method to pause the playback of a movie
     */
    public void pause()
    {
        try
        {
            if(mediaPlayer != null)
            {
                mediaPlayer.pause();
                isMediaStopped = false;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        catch(Error er)
        {
            er.printStackTrace();
        }
    }

    /**
     * Method to stop the playback of a movie and reset the time line back to 0
     * index
     */
    public void stopMedia()
    {
        try
        {
            if(mediaPlayer != null)
            {

                mediaPlayer.stop();
                isMediaStopped = true;
            }

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        catch(Error er)
        {
            er.printStackTrace();
        }
    }

    /**
     * Null when nothing is loaded. After stopMedia it reports the start time, which is the cut-in
     * if one was set, since a stopped player rewinds there.
     */
    public Duration getMediaCurrentTime()
    {
        Duration currentTime = null;

        if(mediaPlayer != null)
        {
            if(isMediaStopped)
            {
                currentTime = mediaPlayer.getStartTime();
            }
            else
            {
                currentTime = mediaPlayer.getCurrentTime();
            }
        }
        return currentTime;
    }

    /**
     * Method to seek and playback the media file , used by the slider to play
     * media while sliding)
     * 
     * @param seekDuration is the Time (in Duration) to Seek .mp4 file
     */
    public void seekPlayerWhileSlider(Duration seekDuration)
    {
        // Same as seekMediaPlayer. Both clear the stopped flag so that the current time is read
        // live again.
        if(mediaPlayer != null)
        {
            mediaPlayer.seek(seekDuration);

            isMediaStopped = false;
        }

    }

    /**
     * Method to seek and playback a movie file
     * 
     * @param seekDuration is the Time (in Duration) to Seek .mp4 file
     */
    public void seekMediaPlayer(Duration seekDuration)
    {
        if(mediaPlayer != null)
        {
            mediaPlayer.seek(seekDuration);

            isMediaStopped = false;
        }
    }

    /**
     * Method to get the Total duration of the movie file
     * 
     * @return Total Duration of the specified Movie file
     */
    public Duration getTotalMediaDuration()
    {
        // Null when nothing is loaded. It is Duration.UNKNOWN until the media has reported its
        // length, which IsmPlayMgr checks before moving the slider.
        Duration totalDuration = null;

        if(mediaPlayer != null)
        {
            totalDuration = mediaPlayer.getMedia().getDuration();
        }
        return totalDuration;
    }

    /**
     * Method to set the start time of the movie file , used for cut-in
     * 
     * @param startDuration
     *            start duration of the movie file is the cut-in time (at which
     *            the clip should be played)
     */
    public void playerStartTime(Duration startDuration)
    {
        if(mediaPlayer != null)
        {
            mediaPlayer.setStartTime(startDuration);
        }
    }

    /**
     * Method to set the stop time of the movie file , used for cut-out
     * 
     * @param stopDuration
     *            stop duration of the movie file is the cut-out time (at which
     *            the clip should be stop)
     */
    public void playerStopTime(Duration stopDuration)
    {
        if(mediaPlayer != null)
        {
            mediaPlayer.setStopTime(stopDuration);

        }
    }
    
    /**
     * Method to handles the default error event for media object
     * @param media is the mediaObject of the specified .mp4 file
     * 
     */
    private void handleDefaultErrorEventOnMedia(final Media media)
    {
    	 // Each hook sets mediaErrorOccured and prints the message, so one error may print more
    	 // than once. The flag is never cleared in this class.
    	 if(media != null)
         {
             // On Error Occurred for Media value
             media.setOnError(new Runnable()
             {
                 @Override
                 public void run()
                 {
                     if(media.getError() != null)
                     {
                         // MediaError Occurred - Set Media Error FLag
                         mediaErrorOccured = true;

                         String errorMessage = media.getError().getMessage();

                         System.out.println(errorMessage);

                     }
                 }
             });

             // On Error Occurred for Media value
             media.onErrorProperty().addListener(new ChangeListener<Runnable>()
             {
                 @Override
                 public void changed(
                     ObservableValue<? extends Runnable> observable,
                     Runnable oldValue, Runnable newValue)
                 {
                     if(media.getError() != null)
                     {
                         // MediaError Occurred - Set Media Error FLag
                         mediaErrorOccured = true;

                         String errorMessage = media.getError().getMessage();

                         System.out.println(errorMessage);

                     }
                 }
             });

             // On Error Occurred for Media value
             media.errorProperty().addListener(
                 new ChangeListener<MediaException>()
                 {
                     @Override
                     public void changed(
                         ObservableValue<? extends MediaException> observable,
                         MediaException oldValue, MediaException newValue)
                     {
                         if(media.getError() != null)
                         {
                             // MediaError Occurred Set Media Error FLag
                             mediaErrorOccured = true;

                             // Error Message to be printed on Console
                             String errorMessage = media.getError()
                                 .getMessage();

                             System.out.println(errorMessage);

                         }
                     }
                 });
         }
    }
    
    /**
     * Method to handles the default event for player object
     * 
     * 
     */
    private void handleDefaultEventOnPlayer()
    {
    	if(mediaPlayer != null)
        {
            mediaPlayer.setOnPlaying(new Runnable()
            {
                @Override
                public void run()
                {
                    System.out.println("Set On Playing method ");
                    
                 
                }
            });

            // On Media Player OnReady Event
            mediaPlayer.setOnReady(new Runnable()
            {
                @Override
                public void run()
                {
                    // Checked because unInit may clear the player before the ready event runs.
                    // Once ready, this restarts the play manager's refresh timeline, which it
                    // reaches through i_smResMgr; that manager must have been initialised.
                    if(mediaPlayer != null)
                    {
                        // Play the Media Player value
                        mediaPlayer.play();

                        // Only After Playing Set Duration & Current time to UI
                        i_smResMgr.getM_PlayMgr().updateValues();
                    }

                }
            });

            // On Media Player End of Media
            mediaPlayer.setOnEndOfMedia(new Runnable()
            {
                @Override
                public void run()
                {

                    // Only logs; reaching the end does not stop, rewind or loop here.
                    System.out.println(mediaPlayer.getStatus());
                    System.out.println("Set CUT-OUT TIME : "
                        + mediaPlayer.getCurrentTime());

                }
            });

            mediaPlayer.setOnStopped(new Runnable()
            {
                @Override
                public void run()
                {
                    if(mediaPlayer != null)
                    {
                       
                    }
                }
            });
        }
    }
    
    /**
     * Method to handles the default error event for player object
     * 
     */
    private void handleDefaultErrorEventOnPlayer()
    {
    	// On Error Occurred for Media Player
        if(mediaPlayer != null)
        {
            // Mirrors the media hooks for player errors: each sets playerErrorOccured and prints
            // the message, so one error may print more than once.
            mediaPlayer.onErrorProperty().addListener(
                new ChangeListener<Runnable>()
                {
                    @Override
                    public void changed(
                        ObservableValue<? extends Runnable> observable,
                        Runnable oldValue, Runnable newValue)
                    {
                        if(mediaPlayer.getError() != null)
                        {
                            // Player Error Occurred Set Player ErrorFLag
                            playerErrorOccured = true;

                            System.out.println(mediaPlayer.getError().getMessage());
                        }
                    }
                });

            mediaPlayer
                .errorProperty()
                .addListener(
                    new ChangeListener<MediaException>()
                    {
                        @Override
                        public void changed(
                            ObservableValue<? extends MediaException> observable,
                            MediaException oldValue, MediaException newValue)
                        {
                            if(mediaPlayer.getError() != null)
                            {
                                playerErrorOccured = true;

                                System.out.println(mediaPlayer.getError().getMessage());
                            }
                        }
                    });

            mediaPlayer.setOnError(new Runnable()
            {
                @Override
                public void run()
                {
                    if(mediaPlayer.getError() != null)
                    {
                        playerErrorOccured = true;

                        System.out.println(mediaPlayer.getError().getMessage());
                    }
                }
            });

            mediaPlayer.setOnPaused(new Runnable()
            {
                @Override
                public void run()
                {
                    System.out.println("On set On Paused Method ");
                }
            });
          
        }
    }

    /**
     * Only stored and returned here.
     */
    public boolean isCutInHasCalled()
    {
        return cutInHasCalled;
    }

    public void setCutInHasCalled(boolean cutInHasCalled)
    {
        this.cutInHasCalled = cutInHasCalled;
    }

    /**
     * 0 when no player is loaded.
     */
    public double getRate()
    {
        double rate = 0.0d;

        if(mediaPlayer != null)
        {
            rate = mediaPlayer.getRate();
        }
        return rate;
    }
}
