package app;

import com.fazecast.jSerialComm.SerialPort;

import app.xml.ElementHandler;
import app.xml.IntegerElement;
import app.xml.StringElement;
import config.ValueCallback;

/**
 * Reads the serial settings. As the handler of the serial element it makes the readers of the
 * children; as the callback of a child it stores the child's value.
 */
final class SerialSettingsHandler extends ElementHandler implements ValueCallback
{
	private final SerialSettings owner;

	/**
	 * Name of the child whose value this stores; null for the serial element.
	 */
	private final String name;

	SerialSettingsHandler(final SerialSettings owner, final String name)
	{
		this.owner = owner;
		this.name = name;
	}

	@Override
	public ElementHandler getChild(final String child)
	{
		// Each child gets its own handler that carries the child's name, so that accept knows
		// which setting to store.
		final SerialSettingsHandler callback = new SerialSettingsHandler(owner, child);
		switch (child)
		{
			case "port":
				return new StringElement(callback);
			case "baud":
				return new IntegerElement(1, Integer.MAX_VALUE, callback);
			case "databits":
				// Data bits are limited to 5 to 8; the baud rate only has to be at least 1.
				return new IntegerElement(5, 8, callback);
			case "parity":
				// Parity and stop bits are limited to the range between the library's first and
				// last constants.
				return new IntegerElement(SerialPort.NO_PARITY, SerialPort.SPACE_PARITY, callback);
			case "stopbits":
				return new IntegerElement(SerialPort.ONE_STOP_BIT, SerialPort.TWO_STOP_BITS, callback);
			case "flow":
				return new IntegerElement(0, Integer.MAX_VALUE, callback);
			default:
				// Any other child element gets no reader.
				return null;
		}
	}

	public void accept(final Object value)
	{
		switch (name)
		{
			case "port":
				owner.portName = (String) value;
				break;
			case "baud":
				owner.baudRate = (Integer) value;
				break;
			case "databits":
				owner.dataBits = (Integer) value;
				break;
			case "parity":
				owner.parity = (Integer) value;
				break;
			case "stopbits":
				owner.stopBits = (Integer) value;
				break;
			default:
				// Readers are made for the six names in getChild only, so the one name left to
				// reach here is flow.
				owner.flowControl = (Integer) value;
				break;
		}
	}

	@Override
	public void end()
	{
		// The serial element has ended: an open port takes the values read.
		if (name == null)
			owner.update();
	}
}
