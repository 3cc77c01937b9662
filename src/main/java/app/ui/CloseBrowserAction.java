/*
 * Named at construction, this action ignores its event and calls close on the browser it holds
 * every time it is performed.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Closes the help browser when triggered.
 */
@SuppressWarnings("serial")
final class CloseBrowserAction extends AbstractAction {

  CloseBrowserAction(HelpBrowser browser, String name) {
    super(name);
    this.browser = browser;
  }

  public final void actionPerformed(ActionEvent e) {
    browser.close();
  }

  private HelpBrowser browser;
}
