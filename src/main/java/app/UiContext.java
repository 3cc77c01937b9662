package app;

import app.ui.FrameWindow;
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
	private final Notifier listeners = new Notifier();

	/**
	 * Must be called on the Swing event thread.
	 */
	public UiContext()
	{
		messagePanel = new MessagePanel("status");
		frame = FrameWindow.create(null);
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
}
