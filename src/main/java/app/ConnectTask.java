package app;

import java.io.IOException;

import uk.co.norrotec.util.ThreadPool;

/**
 * Control task: starts the current mode on a new send executor.
 */
final class ConnectTask implements Runnable
{
	private final ModbusBackend owner;

	ConnectTask(final ModbusBackend owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		// A second connect while connected does nothing.
		if (owner.sendExecutor != null)
			return;
		// The slave server runs on the send executor, so it is made before the mode starts.
		owner.sendExecutor = ThreadPool.create("Backend-Send", owner.uncaughtHandler);
		try
		{
			owner.currentMode.start();
			// Sending is enabled only when the mode started is a master.
			owner.sendEnabled = owner.currentMode.isMaster();
		}
		catch (final IOException ex)
		{
			// DisconnectTask clears the executor again, so a later connect is not skipped by the
			// check above.
			new DisconnectTask(owner).run();
			owner.reportError(ex);
			return;
		}
		owner.publishStatus();
	}
}
