package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Refreshes the index panel on any event.
 */
final class IndexRefreshListener implements ChangeListener
{
	private IndexPanel owner;
	
	IndexRefreshListener(IndexPanel panel)
	{
		owner = panel;
	}
	
	public final void onEvent(final ChangeEvent event)
	{
		owner.refresh();
	}
	
}
