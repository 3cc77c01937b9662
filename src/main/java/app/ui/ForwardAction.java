/*
 * Toolbar action that moves the help browser one page forward; goForward does nothing when no
 * later history entry exists.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action associated with the "Forward" button.
 */
final class ForwardAction extends AbstractAction {
  private HelpBrowser browser;

  ForwardAction(HelpBrowser browser, String name) {
    super(name);
    this.browser = browser;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    browser.goForward();
  }
}
