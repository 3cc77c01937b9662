package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Tells the interface panel's listeners when its message log changes state, so the navigation
 * tree repaints the page's error colour.
 */
final class LogListener implements ChangeListener
{
	private InterfacePanel owner;

	LogListener(InterfacePanel panel)
	{
		owner = panel;
	}

	public final void onEvent(final ChangeEvent event)
	{
		// The log's own event is not passed on; the panel fires its own change instead.
		owner.fireChanged();
	}
}
