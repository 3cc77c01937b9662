package app.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import event.ThreadChecker;
import uk.co.norrotec.util.Throwables;

/**
 * Window that displays GUI help.
 */
public class HelpBrowser implements MessageSink {
  FrameWindow frame;
  JEditorPane editor;
  /**
   * The URL history; scrollPositions holds the saved scroll position for each entry, by the same index.
   */
  private ArrayList urls;
  private ArrayList scrollPositions;
  /**
   * Index of the current page, -1 when the history is empty; count is the number of pages
   * reachable by going forward.
   */
  int index;
  int count;
  private Action backAction;
  private Action forwardAction;
  private JScrollPane scrollPane;
  JScrollBar scrollBar;

  /**
   * Create a help browser.
   *
   * @param host the window's host
   */
  public HelpBrowser(WindowHost host) {
    ThreadChecker.check();
    frame = FrameWindow.create(host);
    reset();

    editor = new JEditorPane();
    editor.setEditable(false);
    editor.setDragEnabled(true);
    editor.setEditorKit(new HelpEditorKit());
    editor.addHyperlinkListener(new HyperlinkHandler(this));
    editor.setBorder(BorderFactory.createLoweredBevelBorder());

    scrollPane = new JScrollPane(editor);
    scrollBar = scrollPane.getVerticalScrollBar();

    Container panel = frame.getContentPane();
    panel.add(scrollPane);

    JToolBar tb = new JToolBar();
    // BackAction is passed "Back" as its label.
    backAction = new BackAction(this, "Back");
    backAction.putValue(Action.SHORT_DESCRIPTION, "Go back one page");
    backAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_B);
    JButton b = new JButton(backAction);
    b.setFocusable(false);
    tb.add(b);

    forwardAction = new ForwardAction(this, "Forward");
    forwardAction.putValue(Action.SHORT_DESCRIPTION, "Go forward one page");
    forwardAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_F);
    b = new JButton(forwardAction);
    b.setFocusable(false);
    tb.add(b);

    tb.addSeparator();

    CloseBrowserAction closeAction = new CloseBrowserAction(this, "Close");
    b = new JButton(closeAction);
    b.setFocusable(false);
    tb.add(b);

    panel.add(tb, BorderLayout.NORTH);

    JRootPane rootPane = frame.getRootPane();
    // Alt+Left and Alt+Right move through the history, and Escape closes the window.
    SwingHelper.bindKey(rootPane, "BACK_KEY", KeyEvent.VK_LEFT,
                        InputEvent.ALT_MASK, backAction);
    SwingHelper.bindKey(rootPane, "FORWARD_KEY", KeyEvent.VK_RIGHT,
                        InputEvent.ALT_MASK, forwardAction);
    SwingHelper.bindKey(rootPane, "ESCAPE_KEY", KeyEvent.VK_ESCAPE, 0,
                        closeAction);
    SwingHelper.bindTooltip (rootPane);

    frame.addWindowListener(new CloseWindowListener (this));
    frame.setSize(725, 550);
  }

  /**
   * Set the window's title.
   *
   * @param title the window's title
   */
  public final void setTitle(String title) {
    frame.setTitle(title);
  }

  /**
   * Bring forward the browser window and display the current page.
   */
  final void showCurrentPage() {
    assert EventQueue.isDispatchThread();
    // Needs index within the history; the scroll point is null for a page not yet visited.
    URL url = (URL)urls.get(index);
    Integer scrollPoint = (Integer)scrollPositions.get(index);
    try {
      editor.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      editor.setPage(url);
      // The cursor and scroll position are restored later on the
      // event thread.
      EventQueue.invokeLater (new ResetTask (this, scrollPoint));

      // Back is enabled when there is an earlier page, Forward when there is a later one.
      backAction.setEnabled(index > 0);
      forwardAction.setEnabled(index < count - 1);
    } catch (Exception e) {
      editor.setCursor(Cursor.getDefaultCursor());
      editor.setContentType("text/plain");
      editor.setText("Can't display page " + url);
    }
    // Restores the window if it was iconified before showing it.
    frame.setExtendedState(JFrame.NORMAL);
    frame.setVisible(true);
  }

  /**
   * Save the scrolling position of the current page.
   */
  final void saveScrollPosition() {
    assert EventQueue.isDispatchThread();
    // Nothing is saved while the history is empty.
    if (index >= 0) {
      Integer scrollPoint = new Integer(scrollBar.getValue());
      scrollPositions.set(index, scrollPoint);
    }
  }

  /**
   * Clear the history so that the next help page will be the first.
   */
  final void reset () {
    assert EventQueue.isDispatchThread();
    urls = new ArrayList();
    scrollPositions = new ArrayList();
    index = -1;
    count = 0;
  }

  /**
   * Open a help page in the browser window.
   *
   * @param url the URL of the page to display
   */
  void openPage(URL url) {
    assert EventQueue.isDispatchThread();
    saveScrollPosition();
    // Opening a page drops the forward history: with index 1 and count 4 the new page goes at 2
    // and count becomes 3.
    index++;
    count = index + 1;
    // Inserted rather than set, so the forward entries from 2 on are kept in the list but become
    // unreachable.
    urls.add(index, url);
    scrollPositions.add(index, null);
    showCurrentPage();
  }

  /**
   * Open a help page in the browser window.
   * The window is brought forwards in response to this call, if it is
   * iconified at the time.
   *
   * @param page the name of the page to be displayed
   * @param anchor the anchor to which to jump
   */
  public final void report (String page, String anchor) {
    ThreadChecker.check();
    try {
      // The page is looked up on the class path first and only then treated as a URL.
      URL url = HelpBrowser.class.getClassLoader().getResource (page);
      if (url == null)
        url = new URL (page);
      // The anchor is resolved relative to the page URL, as a fragment.
      if (anchor != null)
        url = new URL (url, "#" + anchor);
      openPage (url);
    } catch (MalformedURLException e) {
      editor.setContentType("text/plain");
      editor.setText("Bad page '" + page + "': " +
                     Throwables.messageWithCause(e));
      frame.setExtendedState(JFrame.NORMAL);
      frame.setVisible(true);
    }
  }

  /**
   * Go back one page.
   */
  void goBack() {
    assert EventQueue.isDispatchThread();
    if (index > 0) {
      saveScrollPosition();
      index--;
      showCurrentPage();
    }
  }

  /**
   * Go forward one page.
   */
  void goForward() {
    assert EventQueue.isDispatchThread();
    if (index < count - 1) {
      saveScrollPosition();
      index++;
      showCurrentPage();
    }
  }

  /**
   * Clear the history and hide the window.
   */
  void close() {
    assert EventQueue.isDispatchThread();
    reset();
    frame.setVisible(false);
  }
}
