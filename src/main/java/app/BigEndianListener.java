package app;

import modbus.ModbusSlave;
import uk.co.norrotec.util.Observable;

/**
 * Passes a changed byte order to the running slave.
 */
final class BigEndianListener extends ExecutorTask
{
	BigEndianListener(final ModbusBackend owner2, final Observable owner)
	{
		super(owner2, owner);
	}

	public final void run()
	{
		final ModbusSlave slave = owner2.slave;
		if (slave != null)
			slave.setBigEndian(((Boolean) owner.get()).booleanValue());
	}
}
