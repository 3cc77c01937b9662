package app.ui;

final class HideDialogListener implements CloseRequestListener {
	
	/**
	 * Selecting a page hides the hosting window.
	 */
	public final void onCloseRequested(WindowHost app) {
		app.setVisible(false);
	}
}
