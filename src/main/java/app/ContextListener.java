package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Reloads the interface panel from its settings when the context or the connection settings
 * change, for example after a configuration is loaded.
 */
final class ContextListener implements ChangeListener
{
	private InterfacePanel owner;

	/**
	 * @param panel The panel to reload.
	 * @param master True for the interface to a master; not used.
	 */
	ContextListener(InterfacePanel panel, boolean master)
	{
		owner = panel;
	}

	public final void onEvent(final ChangeEvent event)
	{
		// The event itself is not inspected. Any change reloads the whole form from the stored
		// settings.
		owner.loadSettings();
	}
}
