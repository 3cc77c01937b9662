package app;

import app.protocol.Frame;
import app.protocol.Request;
import modbus.ModbusSlave;
import modbus.RequestListener;

/**
 * Shows each request the slave session has handled in the status bar.
 */
final class SlaveRequestListener implements RequestListener
{
	private final ModbusBackend owner;

	/**
	 * The slave whose requests are shown; once the backend has another, this one is silent.
	 */
	private final ModbusSlave slave;

	SlaveRequestListener(final ModbusBackend owner, final ModbusSlave slave)
	{
		this.owner = owner;
		this.slave = slave;
	}

	public final void requestHandled(final Frame request, final Request response)
	{
		// A listener left on an earlier slave stays silent, so only requests from the current
		// session are shown.
		if (owner.slave != slave)
			return;
		String text = "Function " + request.function() + " for unit " + request.unitId();
		if (response == null)
			text += ": no response";
		else if (response.function() > 0x7f)
			text += ": exception " + response.data()[0];
		owner.app.getMessagePanel().showInfo(text);
	}
}
