package app;

import modbus.ModbusSlave;
import uk.co.norrotec.util.Observable;

/**
 * Passes a changed slave id to the running slave.
 */
final class SlaveIdListener extends ExecutorTask
{
	SlaveIdListener(final ModbusBackend backend, final Observable option)
	{
		super(backend, option);
	}

	public final void run()
	{
		// The slave is read once into a local, so a disconnect between the check and the call
		// cannot leave it null.
		final ModbusSlave slave = backend.slave;
		if (slave != null)
			slave.setSlaveId(((Integer) option.get()).intValue());
	}
}
