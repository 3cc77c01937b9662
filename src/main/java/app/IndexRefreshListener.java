package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Refreshes the device identification panel on any event.
 */
final class IndexRefreshListener implements ChangeListener
{
	private DeviceIdPanel owner;
	
	IndexRefreshListener(DeviceIdPanel panel)
	{
		owner = panel;
	}
	
	public final void onEvent(final ChangeEvent event)
	{
		owner.refresh();
	}
	
}
