package app.ui;

/**
 * Interface for code that responds to a page being selected in a dialog.
 */
public interface PageSelectionListener {
  /**
   * Receives the host of the page that was selected.
   */
  public void onPageSelected (WindowHost host);
}
