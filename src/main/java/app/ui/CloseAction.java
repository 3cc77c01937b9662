package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** An action that cancels a file selection dialog.
 */
final class CloseAction extends AbstractAction {

	private FileDialog dialog;

	CloseAction(FileDialog dialog) {
		super();
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent event) {
		// The dialog is cancelled, so no file may have been chosen yet.
		assert dialog.selectedFile == null;
		dialog.dialog.setVisible(false);
	}
}
