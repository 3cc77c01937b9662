package app;

import app.protocol.Transport;
import uk.co.norrotec.util.Observable;

/**
 * Passes a changed response timeout to the master connection.
 */
final class ResponseTimeoutListener extends ExecutorTask
{
	ResponseTimeoutListener(final ModbusBackend owner2, final Observable owner)
	{
		super(owner2, owner);
	}

	public final void run()
	{
		final Transport connection = owner2.connection;
		if (connection != null)
			connection.setResponseTimeout(((Integer) owner.get()).intValue());
	}
}
