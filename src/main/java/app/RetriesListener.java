package app;

import app.protocol.Transport;
import uk.co.norrotec.util.Observable;

/**
 * Passes a changed retry count to the master connection.
 */
final class RetriesListener extends ExecutorTask
{
	RetriesListener(final ModbusBackend owner2, final Observable owner)
	{
		super(owner2, owner);
	}

	public final void run()
	{
		final Transport connection = owner2.connection;
		if (connection != null)
			connection.setRetries(((Integer) owner.get()).intValue());
	}
}
