package app;

/**
 * State of the backend, as published to its status listeners.
 */
public final class BackendStatus
{
	/**
	 * All fields are final, so a status handed to listeners never changes after construction.
	 */
	private final boolean sendEnabled;
	private final boolean verbose;
	private final boolean master;
	private final boolean slave;

	/**
	 * @param sendEnabled true if commands and polls are sent
	 * @param verbose verbose flag of the backend
	 * @param master true in master mode
	 * @param slave true in slave mode
	 */
	public BackendStatus(final boolean sendEnabled, final boolean verbose, final boolean master,
			final boolean slave)
	{
		this.sendEnabled = sendEnabled;
		this.verbose = verbose;
		this.master = master;
		this.slave = slave;
	}

	/**
	 * @return true if commands and polls are sent: connected as master
	 */
	public boolean isSendEnabled()
	{
		// Per its doc, true only when connected as master.
		return sendEnabled;
	}

	/**
	 * @return the verbose flag
	 */
	public boolean isVerbose()
	{
		return verbose;
	}

	/**
	 * @return true in master mode
	 */
	public boolean isMaster()
	{
		return master;
	}

	/**
	 * @return true in slave mode
	 */
	public boolean isSlave()
	{
		return slave;
	}
}
