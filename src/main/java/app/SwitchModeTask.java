package app;

/**
 * Control task: makes a mode current, restarting the connection if there is one.
 */
final class SwitchModeTask implements Runnable
{
	private final ModbusBackend owner;

	/**
	 * The new mode; null if the backend has no handler for it (master only).
	 */
	private final BackendMode mode;

	SwitchModeTask(final ModbusBackend owner, final BackendMode mode)
	{
		this.owner = owner;
		this.mode = mode;
	}

	public final void run()
	{
		if (mode == null || mode == owner.currentMode)
			return;
		// Whether there is a live connection is noted before disconnecting, because the connection
		// is reopened only in that case.
		final boolean connected = owner.sendExecutor != null;
		new DisconnectTask(owner).run();
		owner.currentMode = mode;
		if (connected)
			new ConnectTask(owner).run();
		// The status is published even when not connected, so the mode change still shows.
		owner.publishStatus();
	}
}
