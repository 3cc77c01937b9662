package app;

import java.io.IOException;

import app.xml.ElementHandler;
import config.Persistable;
import config.Writer;
import event.ChangeListener;
import event.Notifier;

/**
 * Serial port name and parameters. Parity, stop bits and flow control take the values of
 * jSerialComm's SerialPort constants.
 */
public final class SerialSettings implements Persistable
{
	/**
	 * Empty means no port chosen yet; setPortNames fills it.
	 */
	String portName = "";
	int baudRate = 9600;
	int dataBits = 8;
	int parity = com.fazecast.jSerialComm.SerialPort.NO_PARITY;
	int stopBits = com.fazecast.jSerialComm.SerialPort.ONE_STOP_BIT;
	int flowControl = com.fazecast.jSerialComm.SerialPort.FLOW_CONTROL_DISABLED;

	private final Notifier listeners = new Notifier();

	/**
	 * @param portNames ports found on the system; the first is the default port
	 */
	public void setPortNames(final String[] portNames)
	{
		// Fills only an empty name. A name already set is kept even if that port was not found,
		// and an empty array leaves it empty.
		if (portName.isEmpty() && portNames.length > 0)
			portName = portNames[0];
	}

	public String getPortName()
	{
		return portName;
	}

	public void setPortName(final String portName)
	{
		// The setters do not notify; call update once all values are set.
		this.portName = portName;
	}

	public int getBaudRate()
	{
		return baudRate;
	}

	public void setBaudRate(final int baudRate)
	{
		this.baudRate = baudRate;
	}

	public int getDataBits()
	{
		return dataBits;
	}

	public void setDataBits(final int dataBits)
	{
		this.dataBits = dataBits;
	}

	public int getParity()
	{
		return parity;
	}

	public void setParity(final int parity)
	{
		this.parity = parity;
	}

	public int getStopBits()
	{
		return stopBits;
	}

	public void setStopBits(final int stopBits)
	{
		this.stopBits = stopBits;
	}

	public int getFlowControl()
	{
		return flowControl;
	}

	public void setFlowControl(final int flowControl)
	{
		this.flowControl = flowControl;
	}

	/**
	 * Tell the listeners that the settings were changed; an open port takes the new parameters.
	 */
	public void update()
	{
		// Only listeners added before this call hear it.
		listeners.fire(this, false);
	}

	/**
	 * @param listener listener for changes
	 */
	public void addListener(final ChangeListener listener)
	{
		listeners.addListener(listener);
	}

	public void save(final Writer writer) throws IOException
	{
		// These element names are the file format; renaming one changes what saved files contain.
		writer.write("port", portName);
		writer.write("baud", baudRate);
		writer.write("databits", dataBits);
		writer.write("parity", parity);
		writer.write("stopbits", stopBits);
		writer.write("flow", flowControl);
	}

	public ElementHandler createNode()
	{
		// Each call returns a new handler that writes into this object.
		return new SerialSettingsHandler(this, null);
	}
}
