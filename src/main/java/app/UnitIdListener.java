package app;

import modbus.Packetizer;
import uk.co.norrotec.util.Observable;

/**
 * Passes a changed unit id to the running packetizers.
 */
final class UnitIdListener extends ExecutorTask
{
	UnitIdListener(final ModbusBackend owner2, final Observable owner)
	{
		super(owner2, owner);
	}

	public final void run()
	{
		// The slave's own setter goes to its packetizer, the primary one.
		for (final Packetizer packetizer : new Packetizer[] { owner2.primaryPacketizer,
				owner2.secondaryPacketizer })
			if (packetizer != null)
				packetizer.setUnitId(((Integer) owner.get()).intValue());
	}
}
