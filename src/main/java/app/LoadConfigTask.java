/*
 * Event-queue task that runs ConfigFileManager.loadConfig under a wait cursor and shows "Done"
 * only on success. The finally block puts the default cursor back even if loading throws.
 */
package app;

import java.awt.Cursor;
import java.io.File;

import javax.swing.Action;

final class LoadConfigTask implements Runnable {
  private File file;
  private ConfigFileManager owner;
  LoadConfigTask(ConfigFileManager owner_,File file_) {
    this.owner = owner_;
    this.file = file_;
  }
  public final void run() {
    owner.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try {
      if (owner.loadConfig(file)) {
        owner.messages.showMessage("Done",new Action[0]);
      }
    } finally {
      owner.frame.setCursor(Cursor.getDefaultCursor());
    }
  }
}
