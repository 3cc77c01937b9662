/*
 * Applies the observed response timeout option to the backend's master connection when one exists,
 * otherwise does nothing.
 */
package app;

import app.protocol.Transport;
import uk.co.norrotec.util.Observable;

/**
 * Passes a changed response timeout to the master connection.
 */
final class ResponseTimeoutListener extends ExecutorTask
{
	ResponseTimeoutListener(final ModbusBackend backend, final Observable option)
	{
		super(backend, option);
	}

	public final void run()
	{
		// Copied to a local so the null check and the call use the same connection.
		final Transport connection = backend.connection;
		if (connection != null)
			connection.setResponseTimeout(((Integer) option.get()).intValue());
	}
}
