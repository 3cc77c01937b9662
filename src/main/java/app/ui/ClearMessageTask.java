/*
 * A runnable that clears the message panel's message for one named page when run.
 */
package app.ui;

final class ClearMessageTask implements Runnable {

  ClearMessageTask(MessagePanel p, String pageName) {
    this.p = p;
    this.pageName = pageName;
  }

  public final void run() {
    p.clearMessage(pageName);
  }

  private String pageName;
  private MessagePanel p;
}
