package app.ui;

import javax.swing.Action;

/**
 * Shows a warning with actions when run, for use with invokeLater.
 */
final class ShowWarningTask implements Runnable {

  ShowWarningTask(MessagePanel messagePanel, String title, String text, Action[] actions) {
    this.messagePanel = messagePanel;
    this.title = title;
    this.text = text;
    this.actions = actions;
  }

  public final void run() {
    messagePanel.showWarning(title, text, actions);
  }

  private String title;
  private String text;
  private Action[] actions;
  private MessagePanel messagePanel;
}
