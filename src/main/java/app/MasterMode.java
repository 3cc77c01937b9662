package app;

import java.io.IOException;

/**
 * Master mode: sends requests on the secondary interface.
 */
final class MasterMode implements BackendMode
{
	private final ModbusBackend owner;

	MasterMode(final ModbusBackend owner)
	{
		this.owner = owner;
	}

	public final boolean isMaster()
	{
		return true;
	}

	public final boolean isSlave()
	{
		return false;
	}

	public final void start() throws IOException
	{
		owner.openMasterConnection();
	}

	public final void stop()
	{
		// The interface is closed first, so a request waiting on it fails at once.
		owner.secondaryConfig.getActiveInterface().close();
		// Dropped only after the close. A later start must set up the connection and packetizer
		// again.
		owner.connection = null;
		owner.secondaryPacketizer = null;
	}
}
