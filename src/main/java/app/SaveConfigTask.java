package app;

import java.awt.Cursor;
import java.io.File;

import javax.swing.Action;

/**
 * Saves the configuration file on the event queue, showing a wait cursor meanwhile.
 */
final class SaveConfigTask implements Runnable {
  private File file;
  private ConfigFileManager owner;
  SaveConfigTask(ConfigFileManager owner_,File file_) {
    this.owner = owner_;
    this.file = file_;
  }
  public final void run() {
    // Set before the save starts, so the wait shows while it runs.
    owner.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try {
      // Failures are reported inside saveConfig, so only success is reported here.
      if (owner.saveConfig(file)) {
        owner.messages.showMessage("Done",new Action[0]);
      }
    } finally {
      // Restored in finally, so an exception thrown by saveConfig never leaves the wait cursor
      // showing.
      owner.frame.setCursor(Cursor.getDefaultCursor());
    }
  }
}
