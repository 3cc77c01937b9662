package app.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * A dialog box for selecting or entering the name of a file.
 */
public class FileDialog {
  /**
   * Fields are read by the chooser listener and actions in this package.
   */
  final JFileChooser chooser;
  final WrapperDialog dialog;
  final MessagePanel status;
  File selectedFile = null;
  /**
   * The file selected when the dialog opened; saving over it needs no overwrite confirmation.
   */
  File initialFile = null;
  boolean saveMode = false;
  private boolean confirmed = false;
  final Action overwriteAction;

  public FileDialog(WindowHost host) {
    this (host, null);
  }

  /**
   * The filter argument is unused.
   */
  private FileDialog(WindowHost host, JComponent filter) {
    status = new MessagePanel("fc");
    dialog = WrapperDialog.create(host);
    Container panel = dialog.getContentPane();
    chooser = new DialogFileChooser(this);
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    panel.add(chooser, BorderLayout.CENTER);
    panel.add(status, BorderLayout.SOUTH);
    // Packed before the status panel has content, so the first layout uses its empty size.
    dialog.pack();

    overwriteAction = new ChooseFileAction(this, "Overwrite");
    overwriteAction.putValue(Action.SHORT_DESCRIPTION,
                             "Overwrite the file");
    overwriteAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_O);

    chooser.addActionListener(new FileChooserListener(this));
    SwingHelper.bindKey(dialog.getRootPane(), "ESCAPE_KEY",
                        KeyEvent.VK_ESCAPE, 0, new CloseAction(this));
  }

  /**
   * Set the default selected file.
   *
   * @param path the path of the selected file
   */
  public final void setSelectedFile(File path) {
    chooser.setSelectedFile(path);
  }

  /**
   * Blocks in setVisible until a listener hides the dialog, then returns whatever it left in
   * selectedFile.
   */
  private File showDialog(String title, String buttonText, String toolTipText) {
    dialog.setTitle (title);
    chooser.setApproveButtonText(buttonText);
    chooser.setApproveButtonToolTipText(toolTipText);
    status.clear();
    // Recorded before showing, so re-saving the preselected file skips the overwrite warning.
    initialFile = chooser.getSelectedFile();
    // Cleared so a cancel returns null instead of an earlier choice.
    selectedFile = null;

    dialog.setVisible(true);
    return selectedFile;
  }

  /**
   * Open a dialog box for selecting the name of an existing file.
   *
   * @param title the title of the dialog box window
   * @param buttonText the text to display on the "Approve" button
   * @param toolTipText the tool tip to display on the "Approve" button
   * @return the user-selected File, or null if cancelled
   */
  public final File showOpenDialog(String title, String buttonText, String toolTipText) {
    // Open mode requires the file to exist and be readable.
    saveMode = false;
    confirmed = false;
    return showDialog(title, buttonText, toolTipText);
  }

  /**
   * Open a dialog box for entering the name of an existing or new file.
   *
   * @param title the title of the dialog box window
   * @param buttonText the text to display on the "Approve" button
   * @param toolTipText the tool tip to display on the "Approve" button
   * @return the user-selected File, or null if cancelled
   */
  public final File showSaveDialog(String title, String buttonText, String toolTipText) {
    // Save mode checks write permission and warns about overwriting an existing file.
    saveMode = true;
    confirmed = false;
    return showDialog(title, buttonText, toolTipText);
  }
}
