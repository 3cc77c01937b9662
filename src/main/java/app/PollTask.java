package app;

/**
 * Send task: one poll pass over the data store.
 */
final class PollTask implements Runnable
{
	private final ModbusBackend owner;

	PollTask(final ModbusBackend owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		// An InterruptedException ends this pass with no error report.
		try
		{
			owner.pollOnce();
		}
		catch (final InterruptedException ex)
		{
			// Disconnected during the pass.
		}
	}
}
