package app.ui;

import javax.swing.text.Document;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Editor kit for help panel.  Uses a view factory that loads images
 * synchronously.
 */
final class HelpEditorKit extends HTMLEditorKit  {
  /**
   * A new factory is returned on each call.
   */
  @Override public ViewFactory getViewFactory() {
    return new SyncImageViewFactory();
  }

  @Override public Document createDefaultDocument() {
    HTMLDocument doc = (HTMLDocument)super.createDefaultDocument();
    // A priority of -1 makes the document load synchronously.
    doc.setAsynchronousLoadPriority(-1);
    return doc;
   }
}
