package app;

/**
 * Opens the main window once the start-up check has handed start-up on.
 */
final class StartupCallback implements Runnable
{
	private final StartupRunnable owner;

	StartupCallback(StartupRunnable owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		// The launcher is read from the start-up runnable only when this runs.
		owner.launcher.open();
	}
}
