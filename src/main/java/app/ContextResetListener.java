package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Drops any edit in progress in the register table when the application context changes state,
 * and shows the table afresh.
 */
final class ContextResetListener implements ChangeListener
{
	private RegisterTablePanel owner;

	ContextResetListener(RegisterTablePanel panel)
	{
		owner = panel;
	}

	public final void onEvent(final ChangeEvent event)
	{
		// The edit is dropped first, so the refresh shows only the stored values.
		owner.cancelEdit();
		RegisterTablePanel.refresh(owner);
	}
}
