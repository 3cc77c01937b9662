package app;

import event.ChangeEvent;
import event.ChangeListener;
import event.Notifier;
import event.ThreadChecker;

/**
 * Passes change events from a page's fields on to the page's own listeners.
 */
final class FieldChangeListener implements ChangeListener
{
	private Notifier listeners;

	FieldChangeListener(DiagnosticsPanel page)
	{
		listeners = page.listeners;
	}

	FieldChangeListener(CommEventCounterPanel page)
	{
		listeners = page.listeners;
	}

	FieldChangeListener(CustomCommandPanel page)
	{
		listeners = page.listeners;
	}

	public void onEvent(final ChangeEvent e)
	{
		// Listeners are fired only on the thread ThreadChecker accepts.
		ThreadChecker.check();
		listeners.fire(e);
	}
}
