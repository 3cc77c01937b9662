package app;

import app.protocol.ProtocolException;
import app.protocol.Transport;
import app.ui.MessagePanel;
import uk.co.norrotec.util.FormatException;

/**
 * Send task: writes one register of the data store to the slave.
 */
final class WriteRegisterTask extends ReadRegisterTask
{
	WriteRegisterTask(final ModbusBackend owner, final Transport connection, final int address,
			final MessagePanel log)
	{
		super(owner, connection, address, log);
	}

	/**
	 * Only this step differs from the read task; construction is the read task's.
	 */
	@Override
	public final void execute() throws ProtocolException, FormatException
	{
		owner.createMaster(connection).write(address, 1);
	}
}
