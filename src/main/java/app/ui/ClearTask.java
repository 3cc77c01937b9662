/*
 * A runnable that clears the whole message panel when it is run.
 */
package app.ui;

final class ClearTask implements Runnable {

  ClearTask(MessagePanel messagePanel) {
    this.messagePanel = messagePanel;
  }

  public final void run() {
    messagePanel.clear();
  }

  private MessagePanel messagePanel;
}
