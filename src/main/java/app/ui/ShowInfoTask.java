/*
 * A runnable that stores a context, message text and array of actions, and passes all three to the
 * message panel's info display when it runs.
 */
package app.ui;

import javax.swing.Action;

final class ShowInfoTask implements Runnable {

  ShowInfoTask(MessagePanel messagePanel, String context, String text, Action[] actions) {
    this.messagePanel = messagePanel;
    this.context = context;
    this.text = text;
    this.actions = actions;
  }

  public final void run() {
    messagePanel.showInfo(context, text, actions);
  }

  private String context;
  private String text;
  private Action[] actions;
  private MessagePanel messagePanel;
}
