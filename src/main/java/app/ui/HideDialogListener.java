package app.ui;

final class HideDialogListener implements CloseRequestListener {
	
	/**
	 * A close request hides the hosting window.
	 */
	public final void onCloseRequested(WindowHost app) {
		app.setVisible(false);
	}
}
