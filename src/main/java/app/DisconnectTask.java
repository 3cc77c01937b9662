package app;

/**
 * Control task: stops the current mode and its send executor.
 */
final class DisconnectTask implements Runnable
{
	private final ModbusBackend owner;

	DisconnectTask(final ModbusBackend owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		// Disconnecting while not connected does nothing.
		if (owner.sendExecutor == null)
			return;
		owner.sendEnabled = false;
		// Closing the interfaces first ends any exchange or server wait on them; the interrupt
		// then ends a poll sleeping between requests.
		owner.currentMode.stop();
		owner.sendExecutor.shutdownNow();
		// Clearing the executor lets the next ConnectTask start again.
		owner.sendExecutor = null;
		owner.publishStatus();
	}
}
