/*
 * HTML view factory used by the help editor kit that makes every image view it creates load its
 * image synchronously.
 */
package app.ui;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ImageView;

/**
 * View factory that loads images synchronously.
 */
final class SyncImageViewFactory extends HTMLEditorKit.HTMLFactory  {
  @Override public View create(Element element) {
    View view = super.create(element);
    if (view instanceof ImageView)
      ((ImageView)view).setLoadsSynchronously(true);
    return view;
  }
}
