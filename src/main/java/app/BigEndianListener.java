package app;

import modbus.ModbusSlave;
import uk.co.norrotec.util.Observable;

/**
 * Passes a changed byte order to the running slave.
 */
final class BigEndianListener extends ExecutorTask
{
	BigEndianListener(final ModbusBackend backend, final Observable option)
	{
		super(backend, option);
	}

	public final void run()
	{
		// Read once into a local so the null check and the call see the same slave.
		final ModbusSlave slave = backend.slave;
		if (slave != null)
			slave.setBigEndian(((Boolean) option.get()).booleanValue());
	}
}
