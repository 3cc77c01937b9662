package app.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import event.ThreadChecker;

/**
 * A class for popup windows, with a content area and
 * a row of buttons at the bottom.
 */

public final class WindowDialog {

  /**
   * Creates a wrapper window.
   * @param owner The window that will own this dialog
   */

  public static WindowDialog wrapper(WindowHost owner) {
    WindowHost host = WrapperDialog.create(owner);
    return new WindowDialog(owner, host);
  }

  /**
   * Creates a frame window.
   * @param owner The window that will own this dialog
   */

  public static WindowDialog frame(WindowHost owner) {
    WindowHost host = FrameWindow.create(owner);
    return new WindowDialog(owner, host);
  }

  /**
   * Private constructor.
   * @param owner The window that will own this dialog
   * @param host The window implementing this dialog
   */

  private WindowDialog(WindowHost owner, WindowHost host) {
    ThreadChecker.check();
    this.owner = owner;
    this.host = host;
    Container cp = host.getContentPane();
    panel = new JPanel();
    panel.setLayout(new BorderLayout());
    cp.add(panel, BorderLayout.CENTER);
    buttons = new ButtonPanel();
    panel.add(buttons, BorderLayout.SOUTH);

    listener = defaultListener;
    // Closing goes through CloseHandler to the close listener instead of the window manager.
    host.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    host.addWindowListener(new CloseHandler(this, host));

    // Bind the escape key
    EscapeAction action = new EscapeAction(this, host);
    // Escape asks the close listener to close this host.
    SwingHelper.bindKey(host.getRootPane(), "ESCAPE_KEY", KeyEvent.VK_ESCAPE, 0, action);
    SwingHelper.bindTooltip(host.getRootPane());
  }

  protected WindowHost host;

  public final void addContent(JComponent panel) {
    this.panel.add(panel, BorderLayout.CENTER);
  }

  public final void setCloseListener(CloseRequestListener listener) {
    this.listener = listener;
  }

  public final void setMinimumSize(int w, int h) {
    if (sized) {
      throw new IllegalStateException("Already sized");
    }

    minWidth = w;
    minHeight = h;
  }

  /**
   * Shows the window.
   * On first display the window is packed, sized and placed.
   */

  public final void display() {
    ThreadChecker.check();
    sizeAndPlace();
    host.setExtendedState(JFrame.NORMAL);
    host.setVisible(true);
  }

  private void sizeAndPlace() {
    ThreadChecker.check();

    if (!sized) {
      // Packing happens only on the first display; later displays keep the user's size and
      // position.
      host.pack();
      int width = host.getWidth();
      int height = host.getHeight();

      if (width < minWidth) {
        width = minWidth;
      }

      if (height < minHeight) {
        height = minHeight;
      }

      // Adds 2 pixels of extra width after the minimums are applied.
      width += 2;
      host.setSize(width, height);

      if (!host.isLocationByPlatform()) {
        if (owner == null) {
          host.setLocationRelativeTo(null);
        }
        else {
          int w = host.getWidth();
          int h = host.getHeight();
          Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
          Dimension ownerSize = owner.getSize();
          Point ownerLocation = owner.getLocationOnScreen();
          // Centres the window over the owner. For an owner at 100,100 of size 400x300 and a
          // window of 200x100, the position is 200,200.
          int x = ownerLocation.x + (ownerSize.width - w) / 2;
          int y = ownerLocation.y + (ownerSize.height - h) / 2;

          // Keep the window on the screen.
          if (y + h > screenSize.height) {
            y = screenSize.height - h;
          }

          if (x + w > screenSize.width) {
            x = screenSize.width - w;
          }

          // Clamps to the top-left last, so a window larger than the screen keeps its top-left
          // corner visible.
          if (x < 0) {
            x = 0;
          }

          if (y < 0) {
            y = 0;
          }

          host.setLocation(x, y);
        }
      }

      sized = true;
    }
  }

  private boolean sized = false;
  private WindowHost owner;
  private int minWidth = 100;
  private int minHeight = 50;

  private ButtonPanel buttons;
  private JPanel panel;

  public final JButton addButton(String text,
                                 String tooltip,
                                 ActionListener handler) {

    return buttons.addButton(text, tooltip, handler);
  }

  public final JButton addCloseButton() {
    // The close button is the default button of the window.
    JButton button = buttons.addButton("Close", null, new ActionTrigger(this));
    // Enter triggers Close unless the focused component consumes it.
    host.getRootPane().setDefaultButton(button);
    return button;
  }

  public final JButton addButton(Action action) {
    JButton button = buttons.addButton(action);
    // Also binds the help key for the action on the root pane.
    SwingHelper.bindHelp(host.getRootPane(), action);
    return button;
  }

  private static CloseRequestListener defaultListener = new HideDialogListener();

  static {
    // Constructed for its side effects only; the instance is not kept.
    new WindowDisposer();
  }

  CloseRequestListener listener;

  public final void setTitle(String title) {
    host.setTitle(title);
  }

  public final void setCursor(Cursor hourglassCursor) {
    host.setCursor(hourglassCursor);
  }
}
