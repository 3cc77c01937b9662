package app.startup;

/**
 * The start-up step between the launcher's set-up and the main window.
 * Nothing in the program says what its two numbers check, so it checks nothing and hands
 * start-up on to the callback.
 */
public final class StartupCheck
{
	private StartupCheck()
	{
	}

	/**
	 * Hand start-up on to the callback.
	 *
	 * @param first the launcher's first number (not used)
	 * @param second the launcher's second number (not used)
	 * @param appName the application name
	 * @param callback what opens the main window
	 */
	public static void start(int first, int second, String appName, Runnable callback)
	{
		// Runs the callback on the calling thread before returning; anything it throws reaches the
		// caller.
		callback.run();
	}
}
