/*
 * A frame window made only through a factory that copies the owner's icon image when an owner is
 * given; a null owner keeps the default icon.
 */
package app.ui;

import javax.swing.JFrame;

@SuppressWarnings("serial")
public final class FrameWindow extends JFrame implements WindowHost {

  private FrameWindow() {
    super();
  }

  public static FrameWindow create(WindowHost owner) {
    FrameWindow window = new FrameWindow();

    if (owner != null) {
      window.setIconImage(owner.getIconImage());
    }

    return window;
  }
}
