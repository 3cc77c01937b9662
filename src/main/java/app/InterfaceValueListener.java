package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Enables the Apply and Reset buttons of the interface panel while a field differs from the
 * settings. One listener serves the packet, timeout and responses fields and the three
 * interface panels.
 */
final class InterfaceValueListener implements ChangeListener
{
	private InterfacePanel owner;

	InterfaceValueListener(InterfacePanel panel)
	{
		owner = panel;
	}

	public final void onEvent(final ChangeEvent event)
	{
		// The buttons follow the comparison both ways, so undoing an edit by hand disables them
		// again.
		owner.setButtonsEnabled(owner.hasChanges());
	}
}
