package app;

import app.protocol.Transport;
import uk.co.norrotec.util.Observable;

/**
 * Passes a changed retry count to the master connection.
 */
final class RetriesListener extends ExecutorTask
{
	RetriesListener(final ModbusBackend backend, final Observable option)
	{
		super(backend, option);
	}

	public final void run()
	{
		// Read once, so the null check and the call use the same connection. With no connection,
		// nothing is applied.
		final Transport connection = backend.connection;
		if (connection != null)
			connection.setRetries(((Integer) option.get()).intValue());
	}
}
