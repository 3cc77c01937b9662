/*
 * A change listener that, on every change event, clears the message panel's message for the page
 * given at construction; the event's contents are ignored.
 */
package app.ui;

import event.ChangeEvent;
import event.ChangeListener;

final class ClearMessageListener implements ChangeListener {

  ClearMessageListener(MessagePanel messagePanel, String page) {
    this.messagePanel = messagePanel;
    this.page = page;
  }

  public final void onEvent(ChangeEvent e) {
    messagePanel.clearMessage(page);
  }

  private String page;
  private MessagePanel messagePanel;
}
