package app;

import event.ChangeEvent;
import event.ChangeListener;
import uk.co.norrotec.util.Observable;

/**
 * Switches the backend to the mode option when it changes.
 */
final class ModeSwitchListener implements ChangeListener
{
	private final ModbusBackend owner;
	private final Observable mode;

	ModeSwitchListener(final ModbusBackend owner, final Observable mode)
	{
		this.owner = owner;
		this.mode = mode;
	}

	public final void onEvent(final ChangeEvent event)
	{
		// Runs on every change of the option, including one made while a file is read.
		owner.switchMode((ModeType) mode.get());
	}
}
