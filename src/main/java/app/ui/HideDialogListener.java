package app.ui;

final class HideDialogListener implements PageSelectionListener {
	
	/**
	 * Selecting a page hides the hosting window.
	 */
	public final void onPageSelected(WindowHost app) {
		app.setVisible(false);
	}
}
