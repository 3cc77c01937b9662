package app;

/**
 * Runs when the JVM exits: closes the interfaces of the backend.
 */
final class ShutdownTask implements Runnable
{
	private final ModbusBackend owner;

	ShutdownTask(final ModbusBackend owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		// The disconnect runs directly on the exiting thread, not through an executor.
		new DisconnectTask(owner).run();
	}
}
