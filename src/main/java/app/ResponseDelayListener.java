package app;

import modbus.SlaveSession;
import uk.co.norrotec.util.Observable;

/**
 * Passes a changed response delay to the slave session.
 */
final class ResponseDelayListener extends ExecutorTask
{
	ResponseDelayListener(final ModbusBackend backend, final Observable option)
	{
		super(backend, option);
	}

	public final void run()
	{
		// Read once, so the null check and the call use the same session. With no session, nothing
		// is changed.
		final SlaveSession session = backend.session;
		if (session != null)
			session.setResponseDelay((Integer) option.get());
	}
}
