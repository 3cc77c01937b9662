package app;

import modbus.Packetizer;
import uk.co.norrotec.util.Observable;

/**
 * Passes a changed unit id to the running packetizers.
 */
final class UnitIdListener extends ExecutorTask
{
	UnitIdListener(final ModbusBackend backend, final Observable option)
	{
		super(backend, option);
	}

	/**
	 * The option is read when this runs, so the newest unit id reaches both packetizers; a null
	 * packetizer is skipped.
	 */
	public final void run()
	{
		// The slave's own setter goes to its packetizer, the primary one.
		for (final Packetizer packetizer : new Packetizer[] { backend.primaryPacketizer,
				backend.secondaryPacketizer })
			if (packetizer != null)
				packetizer.setUnitId(((Integer) option.get()).intValue());
	}
}
