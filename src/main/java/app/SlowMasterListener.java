package app;

import modbus.ModbusSlave;
import modbus.Packetizer;
import uk.co.norrotec.util.Observable;

/**
 * Passes a changed slow master option to the running packetizers and slave.
 */
final class SlowMasterListener extends ExecutorTask
{
	SlowMasterListener(final ModbusBackend owner2, final Observable owner)
	{
		super(owner2, owner);
	}

	public final void run()
	{
		final Boolean slowMaster = (Boolean) owner.get();
		final Packetizer primary = owner2.primaryPacketizer;
		if (primary != null)
			primary.setSlowMaster(slowMaster);
		final Packetizer secondary = owner2.secondaryPacketizer;
		if (secondary != null)
			secondary.setSlowMaster(slowMaster);
		final ModbusSlave slave = owner2.transport;
		if (slave != null)
			slave.setSlowMaster(slowMaster);
	}
}
