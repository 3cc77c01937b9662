/*
 * Loads and saves the device configuration in the "modsak" format through ConfigStorage, using a
 * shared file chooser. The prompt methods show the chooser, post a status message, then queue the
 * real load or save as a later event-queue task. Before a load, the current configuration is saved
 * to a temporary file. If reading fails with a format or I/O error, the session is stopped, the
 * backend is disconnected and that snapshot is read back. The temporary file is deleted on every
 * path. Errors are reported on the shared message panel rather than thrown.
 */
package app;

import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;

import javax.swing.Action;

import app.ui.FileDialog;
import app.ui.FrameWindow;
import app.ui.MessagePanel;
import config.ConfigStorage;
import uk.co.norrotec.util.FormatException;
import uk.co.norrotec.util.Throwables;

public final class ConfigFileManager {
  private final FileDialog configStore;
  private final Device device;
  private final Session session;
  private final AppInfo settings;
  final MessagePanel messages;
  final FrameWindow frame;
  public ConfigFileManager(Device device,AppInfo settings,UiContext context) {
    this.device = device;
    this.settings = settings;
    this.frame = context.getFrame();
    this.messages = context.getMessagePanel();
    this.session = device.getSession();
    this.configStore = new FileDialog(frame);
  }
  private void readConfig(File file) throws IOException,FormatException {
    DeviceConfigSource source = new DeviceConfigSource(device,messages);
    ConfigStorage.read("modsak",source,file);
  }
  /**
   * Returns null if the temporary file cannot be created or the save fails. In the second case
   * saveConfig has already shown the error and the half-written file is removed.
   */
  public final File createTempConfigFile() {
    try {
      File file = File.createTempFile(settings.getName(),null);
      if (saveConfig(file)) {
        return file;
      }
      file.delete();
      return null;
    } catch (IOException ignored) {
      return null;
    }
  }
  /**
   * A null file does nothing. Failures while reading the snapshot back are swallowed, so the
   * caller's own error message is the only one shown.
   */
  public final void restoreConfig(File file) {
    if (file != null) {
      if (session != null) {
        session.stop();
      }
      device.getBackend().disconnect();
      try {
        readConfig(file);
      } catch (Exception ignored) {
      }
    }
  }
  /**
   * The session is restarted only after a successful read. If no snapshot could be made,
   * restoreConfig gets null and the failed load is not undone.
   */
  public final boolean loadConfig(File file) {
    configStore.setSelectedFile(file);
    // Keep a copy of the current configuration so it can be restored if loading fails
    File configFile = createTempConfigFile();
    try {
      readConfig(file);
      if (session != null) {
        session.start();
      }
      return true;
    } catch (FormatException e) {
      restoreConfig(configFile);
      String message = "Can't load from " + file.getPath() + "\n" + e.getMessage();
      messages.showError(message,new Action[0]);
      return false;
    } catch (IOException e2) {
      restoreConfig(configFile);
      String message2 = "Can't load configuration\n" + Throwables.messageWithCause(e2);
      messages.showError(message2,new Action[0]);
      return false;
    } finally {
      if (configFile != null) {
        configFile.delete();
      }
    }
  }
  public final void promptLoad() {
    messages.clearMessage("4");
    String text = settings.getName() + ": Load Configuration";
    File file = configStore.showOpenDialog(text,"Load","Load configuration from selected file");
    if (file != null) {
      messages.clear();
      messages.showMessage("Loading configuration ...",new Action[0]);
      // The load is deferred, so the status message is posted before loading begins.
      // LoadConfigTask shows "Done" only on success.
      EventQueue.invokeLater(new LoadConfigTask(this,file));
    }
  }
  /**
   * Reports an I/O failure on the message panel and returns false instead of throwing.
   */
  final boolean saveConfig(File file) {
    try {
      ConfigStorage.write("modsak",device,file);
      return true;
    } catch (IOException e) {
      String message = "Can't save configuration\n" + Throwables.messageWithCause(e);
      messages.showError(message,new Action[0]);
      return false;
    }
  }
  public final void promptSave() {
    messages.clearMessage("5");
    String text = settings.getName() + ": Save Configuration";
    File file = configStore.showSaveDialog(text,"Save","Save configuration to selected file");
    if (file != null) {
      messages.clear();
      messages.showMessage("Saving configuration ...",new Action[0]);
      EventQueue.invokeLater(new SaveConfigTask(this,file));
    }
  }
}
