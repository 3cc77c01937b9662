/*
 * Button action that clears the given MessagePanel each time it is triggered.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action triggered by the clear button.
 */
final class ClearAction extends AbstractAction {
  private MessagePanel panel;

  ClearAction(MessagePanel panel, String label) {
    super(label);
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    panel.clear();
  }
}
