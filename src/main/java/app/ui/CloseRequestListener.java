package app.ui;

/**
 * Interface for code that responds to a request to close a dialog: its Close button, the Escape
 * key or the window's close box.
 */
public interface CloseRequestListener {
  /**
   * Receives the host of the dialog asked to close.
   */
  public void onCloseRequested (WindowHost host);
}
