package app;

import java.io.IOException;

import modbus.SlaveSession;

/**
 * Slave mode: serves requests on the primary interface.
 */
class SlaveMode implements BackendMode
{
	private ModbusBackend owner;
	
	public final boolean isMaster()
	{
		return false;
	}
	
	public boolean isSlave()
	{
		return true;
	}
	
	public final void start() throws IOException
	{
		if (owner.exceptionHandler != null)
			owner.exceptionHandler.setPrefix("");
		// createSlave also sets primaryPacketizer, which the session below uses. In monitor mode
		// (not a slave) the slave only watches.
		owner.createSlave(!isSlave());
		// One call sets the data for function 17, the other the identification objects.
		owner.slave.setIdentity(owner.settings.getSlaveIdentity().getCommand17Data());
		owner.slave.setIdentity(owner.settings.getSlaveIdentity().getObjects());
		final Link iface = owner.primaryConfig.getActiveInterface();
		// The session needs the slave and packetizer set up above, so the order matters.
		owner.session = new SlaveSession(owner.slave, owner.primaryPacketizer, owner.exceptionHandler,
				owner.primaryConfig.isAlwaysRespond(), new SlaveRequestListener(owner, owner.slave));
		owner.session.setResponseDelay(((Integer) owner.settings.getOptions().getResponseDelay().get()));
		// The server is started last, after everything it uses is ready.
		iface.startServer(owner.sendExecutor, owner.session, owner.app.getMessagePanel());
	}
	
	public final void stop()
	{
		owner.primaryConfig.getActiveInterface().close();
		// References are cleared after the interface closes; createSlave sets them up again on the
		// next start.
		owner.slave = null;
		owner.session = null;
		owner.primaryPacketizer = null;
	}
	
	SlaveMode(ModbusBackend owner1)
	{
		owner = owner1;
	}
}
