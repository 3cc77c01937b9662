package app;

import javax.swing.Action;

import app.ui.FrameWindow;
import app.ui.HelpBrowser;
import app.ui.HelpManager;
import app.ui.MessagePanel;
import event.ChangeListener;
import event.Notifier;

/**
 * The main window: gives the parts of the program the user interface they share.
 */
public class UiContext
{
	private final MessagePanel messagePanel;
	private final FrameWindow frame;
	/**
	 * Listeners are fired when connected, busy or ready change; nothing in this class fires them.
	 */
	private final Notifier listeners = new Notifier();
	private final HelpManager helpManager;

	/**
	 * True while connected, while a task runs, and when ready for edits; the window keeps them
	 * and tells the listeners.
	 */
	boolean connected;
	boolean busy;
	boolean ready;

	/**
	 * Must be called on the Swing event thread.
	 */
	public UiContext()
	{
		frame = FrameWindow.create(null);
		helpManager = new HelpManager(new HelpBrowser(null));
		// The status bar takes the help manager, so the help manager has to be made first.
		messagePanel = new MessagePanel("status", helpManager);
	}

	/**
	 * @return the status bar
	 */
	public MessagePanel getMessagePanel()
	{
		return messagePanel;
	}

	/**
	 * @return the main window's frame
	 */
	public FrameWindow getFrame()
	{
		return frame;
	}

	/**
	 * @param listener told when the context's state changes
	 */
	public void addListener(ChangeListener listener)
	{
		listeners.addListener(listener);
	}

	/**
	 * @return the help system
	 */
	public HelpManager getHelpManager()
	{
		return helpManager;
	}

	/**
	 * @param key help page, with "#marker" to open it at a marker
	 * @return an action that opens the help page
	 */
	public Action getHelpAction(String key)
	{
		return helpManager.createHelpAction(key);
	}

	public boolean isConnected()
	{
		// These getters only return the flags; they do not notify anyone.
		return connected;
	}

	public boolean isBusy()
	{
		return busy;
	}

	public boolean isReady()
	{
		return ready;
	}
}
