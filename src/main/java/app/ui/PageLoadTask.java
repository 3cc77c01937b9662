package app.ui;

import java.net.URL;

/**
 * Task to load the contents of a help page into the browser window.
 */
final class PageLoadTask implements Runnable {
  /**
   * Opens the URL through the handler's browser, adding it to the history.
   */
  private HyperlinkHandler handler;
  private URL url;

  PageLoadTask(HyperlinkHandler handler, URL url) {
    this.handler = handler;
    this.url = url;
  }

  @Override
  public void run() {
    handler.owner.openPage(url);
  }
}
