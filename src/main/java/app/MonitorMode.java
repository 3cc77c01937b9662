package app;

/**
 * Monitor mode: watches the requests on the primary interface with a slave that does not answer.
 */
final class MonitorMode extends SlaveMode
{
	MonitorMode(final ModbusBackend owner)
	{
		super(owner);
	}

	@Override
	public final boolean isSlave()
	{
		// Everything else is inherited from SlaveMode; only this answer differs.
		return false;
	}
}
