/*
 * Handles the chooser's approve and cancel commands for a FileDialog. On approve, the chosen file
 * is checked against the dialog's mode: a save needs write permission and confirmation before
 * replacing a different existing file, and an open needs an existing, readable file. Problems are
 * shown in the dialog's status panel. Only an accepted file is stored in selectedFile, and hiding
 * the dialog returns control to the waiting show call, which then reads selectedFile.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Action;
import javax.swing.JFileChooser;

/**
 * Listener for actions on a file chooser.
 */
final class FileChooserListener implements ActionListener {
  private FileDialog dialog;

  FileChooserListener(FileDialog dialog) {
    this.dialog = dialog;
  }

  private boolean accept (File file) {
    dialog.status.clear();
    // Permissions are only checked when saving.
    if (dialog.saveMode) {
      if (file.exists()) {
        if (!file.canWrite()) {
          dialog.status.showError("Can't write to file: Permission denied",
                                  new Action[0]);
          return false;
        }
      } else {
        // The absolute form is used so that a bare name still yields its directory; the parent is
        // null only for a root.
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.canWrite()) {
          dialog.status.showError("Can't create file: Permission denied",
                                  new Action[0]);
          return false;
        }
      }
    }

    // Rejecting here with the overwrite action as the offered choice means replacing a file needs
    // a second step. The file that was preselected when the dialog opened is exempt.
    if (dialog.saveMode && file.exists() && !file.equals(dialog.initialFile)) {
      dialog.status.showWarning("File exists", dialog.overwriteAction);
      return false;
    } else if (!dialog.saveMode) {
      if (!file.exists()) {
        dialog.status.showError("File does not exist", new Action[0]);
        return false;
      } else if (!file.canRead()) {
        dialog.status.showError("Can't read file: Permission denied",
                                new Action[0]);
        return false;
      }
    }
    return true;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    if (cmd.equals(JFileChooser.APPROVE_SELECTION)) {
      File file = dialog.chooser.getSelectedFile();
      if (file == null)
        return;
      if (!accept(file))
        return;
      dialog.selectedFile = file;
    } else if (cmd.equals(JFileChooser.CANCEL_SELECTION)) {
      // Cancel leaves selectedFile null, so the show call returns null.
      assert dialog.selectedFile == null;
    } else {
      // Other chooser commands leave the dialog open.
      return;
    }

    dialog.dialog.setVisible(false);
  }
}
