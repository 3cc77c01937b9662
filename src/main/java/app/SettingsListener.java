package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Reloads the interface panel when its connection settings report a change.
 */
final class SettingsListener implements ChangeListener
{
	private InterfacePanel owner;

	SettingsListener(InterfacePanel panel)
	{
		owner = panel;
	}

	public final void onEvent(final ChangeEvent event)
	{
		owner.loadSettings();
	}
}
