package app;

import modbus.ModbusSlave;
import uk.co.norrotec.util.Observable;

/**
 * Passes a changed word order to the running slave.
 */
final class ReverseWordsListener extends ExecutorTask
{
	ReverseWordsListener(final ModbusBackend backend, final Observable option)
	{
		super(backend, option);
	}

	public final void run()
	{
		// Read once, so the null check and the call use the same slave. With no slave running,
		// nothing is applied.
		final ModbusSlave slave = backend.slave;
		if (slave != null)
			slave.setReverseWords(((Boolean) option.get()).booleanValue());
	}
}
