/*
 * Reads one register at the given address from the slave, using a master the backend builds on the
 * connection, then logs the connection's response time, or passes any failure to the backend's
 * error reporting.
 */
package app;

import app.protocol.ProtocolException;
import app.protocol.Transport;
import app.ui.MessagePanel;
import uk.co.norrotec.util.FormatException;

/**
 * Send task: reads one register of the data store from the slave.
 */
class ReadRegisterTask implements Worker
{
	final ModbusBackend owner;
	final Transport connection;
	final int address;
	private final MessagePanel log;

	ReadRegisterTask(final ModbusBackend owner, final Transport connection, final int address,
			final MessagePanel log)
	{
		this.owner = owner;
		this.connection = connection;
		this.address = address;
		this.log = log;
	}

	public void execute() throws ProtocolException, FormatException
	{
		// The count of 1 asks for just the one register at address.
		owner.createMaster(connection).read(address, 1);
	}

	public final void fail(final Exception exception)
	{
		owner.reportError(exception);
	}

	public final void finish()
	{
		log.showInfo("Register " + address + " done - response time "
				+ ModbusBackend.formatDuration(connection.getResponseTime()));
	}
}
