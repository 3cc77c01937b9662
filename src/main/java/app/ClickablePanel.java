package app;

import javax.swing.JPanel;

/**
 * A panel that runs an action when it is clicked anywhere.
 */
@SuppressWarnings("serial")
final class ClickablePanel extends JPanel
{
	private final Runnable action;

	ClickablePanel(Runnable action)
	{
		this.action = action;
		addMouseListener(new MouseClickHandler(this));
	}

	final void handleClick()
	{
		// Runs on the thread that delivers the click, the Swing event thread.
		action.run();
	}
}
