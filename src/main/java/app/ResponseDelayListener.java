package app;

import modbus.SlaveSession;
import uk.co.norrotec.util.Observable;

/**
 * Passes a changed response delay to the slave session.
 */
final class ResponseDelayListener extends ExecutorTask
{
	ResponseDelayListener(final ModbusBackend owner2, final Observable owner)
	{
		super(owner2, owner);
	}

	public final void run()
	{
		final SlaveSession session = owner2.session;
		if (session != null)
			session.setResponseDelay((Integer) owner.get());
	}
}
