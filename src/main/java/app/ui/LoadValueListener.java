package app.ui;

import app.util.ChangeEvent;
import app.util.ChangeListener;

/**
 * Clears the message for one page whenever a change event arrives.
 */
final class LoadValueListener implements ChangeListener {

  LoadValueListener(MessagePanel messagePanel, String page) {
    this.messagePanel = messagePanel;
    this.page = page;
  }

  public final void handle(ChangeEvent e) {
    messagePanel.clearMessage(page);
  }

  private String page;
  private MessagePanel messagePanel;
}
