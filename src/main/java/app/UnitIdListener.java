package app;

import modbus.ModbusSlave;
import modbus.Packetizer;
import uk.co.norrotec.util.Observable;

/**
 * Passes a changed unit id to the running packetizers and slave.
 */
final class UnitIdListener extends ExecutorTask
{
	UnitIdListener(final ModbusBackend owner2, final Observable owner)
	{
		super(owner2, owner);
	}

	public final void run()
	{
		final int unitId = ((Integer) owner.get()).intValue();
		final Packetizer primary = owner2.primaryPacketizer;
		if (primary != null)
			primary.setUnitId(unitId);
		final Packetizer secondary = owner2.secondaryPacketizer;
		if (secondary != null)
			secondary.setUnitId(unitId);
		final ModbusSlave slave = owner2.transport;
		if (slave != null)
			slave.setUnitId(unitId);
	}
}
