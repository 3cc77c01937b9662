package app;

import modbus.Packetizer;
import uk.co.norrotec.util.Observable;

/**
 * Passes a changed slow master option to the running packetizers.
 */
final class SlowMasterListener extends ExecutorTask
{
	SlowMasterListener(final ModbusBackend backend, final Observable option)
	{
		super(backend, option);
	}

	/**
	 * A null packetizer is skipped. The option is read when this runs, not when the change fired.
	 */
	public final void run()
	{
		// The slave's own setter goes to its packetizer, the primary one.
		for (final Packetizer packetizer : new Packetizer[] { backend.primaryPacketizer,
				backend.secondaryPacketizer })
			if (packetizer != null)
				packetizer.setSlowMaster(((Boolean) option.get()).booleanValue());
	}
}
