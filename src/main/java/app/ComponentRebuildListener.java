/*
 * On each change event, rebuilds the address panel's component from its current selection, which
 * must be an AddressMap.
 */
package app;

import event.ChangeEvent;
import event.ChangeListener;
import app.protocol.AddressMap;

final class ComponentRebuildListener implements ChangeListener
{
	private AddressPanel owner;
	
	ComponentRebuildListener(AddressPanel panel)
	{
		owner = panel;
	}
	public final void onEvent(final ChangeEvent e)
	{
		final AddressMap laddrs;
		laddrs = (AddressMap) owner.selection.get();
		// A null selection keeps the previous component.
		if (laddrs != null)
			owner.component = owner.createComponent(laddrs);
	}
}
