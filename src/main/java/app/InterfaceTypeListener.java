package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Shows the panel of the chosen interface type, and updates the Apply and Reset buttons.
 */
final class InterfaceTypeListener implements ChangeListener
{
	private InterfacePanel owner;

	InterfaceTypeListener(InterfacePanel panel)
	{
		owner = panel;
	}

	public final void onEvent(final ChangeEvent event)
	{
		// Switch the shown panel first, so the button state reflects the type just chosen.
		owner.applyInterfaceType();
		owner.setButtonsEnabled(owner.hasChanges());
	}
}
