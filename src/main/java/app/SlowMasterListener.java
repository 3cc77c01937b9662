package app;

import modbus.Packetizer;
import uk.co.norrotec.util.Observable;

/**
 * Passes a changed slow master option to the running packetizers.
 */
final class SlowMasterListener extends ExecutorTask
{
	SlowMasterListener(final ModbusBackend owner2, final Observable owner)
	{
		super(owner2, owner);
	}

	public final void run()
	{
		// The slave's own setter goes to its packetizer, the primary one.
		for (final Packetizer packetizer : new Packetizer[] { owner2.primaryPacketizer,
				owner2.secondaryPacketizer })
			if (packetizer != null)
				packetizer.setSlowMaster(((Boolean) owner.get()).booleanValue());
	}
}
