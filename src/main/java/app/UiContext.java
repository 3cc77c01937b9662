package app;

import app.ui.MessagePanel;

/**
 * The main window: gives the parts of the program the user interface they share.
 */
public class UiContext
{
	private final MessagePanel messagePanel;

	/**
	 * Must be called on the Swing event thread.
	 */
	public UiContext()
	{
		messagePanel = new MessagePanel("status");
	}

	/**
	 * @return the status bar
	 */
	public MessagePanel getMessagePanel()
	{
		return messagePanel;
	}
}
