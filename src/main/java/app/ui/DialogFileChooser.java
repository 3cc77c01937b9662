package app.ui;

import javax.swing.JFileChooser;

/**
 * The file chooser shown inside a {@link FileDialog}.
 */
@SuppressWarnings("serial")
final class DialogFileChooser extends JFileChooser {

  /**
   * Creates a chooser for the given dialog.
   * @param dialog The dialog that shows this chooser
   */

  DialogFileChooser(FileDialog dialog) {
    // A default chooser, starting in the platform's default directory.
    super();
  }
}
