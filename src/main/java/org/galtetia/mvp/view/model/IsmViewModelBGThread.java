/*
 * Shows a busy indicator on its own named thread, with a cancel button and an "Opening Procedure"
 * message, then moves its progress bar to the setting state. start() launches the thread;
 * stopOperation() hides the indicator on the caller's thread.
 */
package org.galtetia.mvp.view.model;

import org.galtetia.mvp.model.ResMgr.IsmPlayerResMgr;
import org.galtetia.mvp.view.controller.ProgressBarStateEnm;

public class IsmViewModelBGThread implements Runnable
{
  boolean closeOperation = false;

  Thread process = null;

  private IsmPlayerResMgr ismPlayerResMgr = null;

  public IsmViewModelBGThread(IsmPlayerResMgr ismPlayerResMgr)
  {
    this.ismPlayerResMgr = ismPlayerResMgr;
  }

  public void run()
  {
    try
    {
      ismPlayerResMgr.getIsmBusyIndicatorController().cancleBtnVisible(true);
      ismPlayerResMgr.getIsmBusyIndicatorController().setMessage("Opening Procedure");
      ismPlayerResMgr.getIsmBusyIndicatorController().show();

      // Waits 25 ms after show before changing the progress state.
      Thread.sleep(25);
      ismPlayerResMgr.getIsmBusyIndicatorController().setProgressState(
          ProgressBarStateEnm.SET_PROGRESS_SETTING);
    } catch (Exception ex)
    {
      // Failures are only printed, so the thread ends without rethrowing.
      ex.printStackTrace();
    } catch (Error er)
    {
      er.printStackTrace();
    } finally
    {

    }
  }

  public void start()
  {
    // Each call makes a new thread, and process keeps only the latest.
    process = new Thread(this, "Open-Last/Previous Thread");
    process.start();
    System.out.println("Open-Last/Previous ");
  }

  public void stopOperation()
  {
    ismPlayerResMgr.getIsmBusyIndicatorController().hide();
  }
}
