package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Rebuilds the panel component when the selection changes.
 */
final class ComponentRebuildListener implements ChangeListener
{
	private AddressPanel owner;
	
	ComponentRebuildListener(AddressPanel panel)
	{
		owner = panel;
	}
	public final void onEvent(final ChangeEvent e)
	{
		final AddressList laddrs;
		laddrs = (AddressList) owner.selection.getValue();
		// With no selection, the old component is kept.
		if (laddrs != null)
			owner.component = owner.createComponent(laddrs);
	}
}
