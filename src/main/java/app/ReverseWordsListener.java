package app;

import modbus.ModbusSlave;
import uk.co.norrotec.util.Observable;

/**
 * Passes a changed word order to the running slave.
 */
final class ReverseWordsListener extends ExecutorTask
{
	ReverseWordsListener(final ModbusBackend owner2, final Observable owner)
	{
		super(owner2, owner);
	}

	public final void run()
	{
		final ModbusSlave slave = owner2.slave;
		if (slave != null)
			slave.setReverseWords(((Boolean) owner.get()).booleanValue());
	}
}
