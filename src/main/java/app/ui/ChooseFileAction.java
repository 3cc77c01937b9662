/*
 * Copies the file chooser's current selection into the owning FileDialog's selectedFile and then
 * hides the dialog, so the choice is already recorded when the dialog closes.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ChooseFileAction extends AbstractAction {
	
	private FileDialog dialog;
	
	ChooseFileAction(FileDialog dialog, String text) {
		super(text);
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent event) {
		dialog.selectedFile = dialog.chooser.getSelectedFile();
		dialog.dialog.setVisible(false);
	}
}
