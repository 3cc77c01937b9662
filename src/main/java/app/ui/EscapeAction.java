package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Reports the host to the dialog's close listener when triggered.
 */
final class EscapeAction extends AbstractAction {
  private WindowDialog dialog;
  private WindowHost host;

  EscapeAction(WindowDialog dialog, WindowHost host) {
    this.dialog = dialog;
    this.host = host;
  }

  @Override public void actionPerformed(ActionEvent e) {
    // The dialog's listener is read at each trigger, not when the action is built.
    dialog.listener.onCloseRequested(host);
  }
}
