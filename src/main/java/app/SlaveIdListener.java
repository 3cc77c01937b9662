package app;

import modbus.ModbusSlave;
import uk.co.norrotec.util.Observable;

/**
 * Passes a changed slave id to the running slave.
 */
final class SlaveIdListener extends ExecutorTask
{
	SlaveIdListener(final ModbusBackend owner2, final Observable owner)
	{
		super(owner2, owner);
	}

	public final void run()
	{
		final ModbusSlave slave = owner2.slave;
		if (slave != null)
			slave.setSlaveId(((Integer) owner.get()).intValue());
	}
}
