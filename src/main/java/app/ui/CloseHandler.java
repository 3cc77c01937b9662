package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window goes to the close listener, because the dialog disables the default close
 * operation.
 */
final class CloseHandler extends WindowAdapter {

  CloseHandler(WindowDialog dialog, WindowHost host) {
    this.dialog = dialog;
    this.host = host;
  }

  @Override
  public final void windowClosing(WindowEvent e) {
    dialog.listener.onCloseRequested(host);
  }

  private WindowDialog dialog;
  private WindowHost host;
}
