package app.ui;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import uk.co.norrotec.util.BrowserLauncher;

/**
 * Opens files below a base directory in the browser,
 * using the second argument as the URI fragment.
 */

public final class FileResource implements MessageSink {

  /**
   * Creates a handler for files below the given directory.
   */

  public FileResource(File path) {
    this.path = path;
  }

  public final void report(String fileName, String anchor) {
    try {
      File file = new File(path, fileName);

      // The anchor becomes the URI fragment, for example "#section", and is quoted by the
      // URI constructor.
      URI uri = new URI("file", file.toString(), anchor);
      BrowserLauncher.openInBrowser(uri);
    }
    catch (URISyntaxException e) {
      // Only URI errors are printed to standard error; nothing is reported to the user.
      e.printStackTrace();
    }
  }

  private File path;
}
