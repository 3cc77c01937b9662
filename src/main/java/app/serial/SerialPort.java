package app.serial;

import java.io.IOException;

import com.fazecast.jSerialComm.SerialPortInvalidPortException;

/**
 * An open serial port; hands on to jSerialComm.
 */
public final class SerialPort
{
	private final com.fazecast.jSerialComm.SerialPort port;

	/**
	 * Read timeout the port is set to, in milliseconds.
	 */
	private int readTimeout = -1;

	private SerialPort(final com.fazecast.jSerialComm.SerialPort port)
	{
		this.port = port;
	}

	/**
	 * @return paths of the serial ports found on the system
	 */
	public static String[] getPortNames()
	{
		final com.fazecast.jSerialComm.SerialPort[] ports =
				com.fazecast.jSerialComm.SerialPort.getCommPorts();
		final String[] names = new String[ports.length];
		for (int index = 0; index < ports.length; index++)
			names[index] = ports[index].getSystemPortPath();
		return names;
	}

	/**
	 * Open a port.
	 * @param name port name or path
	 * @return the open port
	 * @throws PortException if the port does not exist or cannot be opened
	 */
	public static SerialPort open(final String name) throws PortException
	{
		final com.fazecast.jSerialComm.SerialPort port;
		try
		{
			// jSerialComm throws here for a name it cannot resolve.
			port = com.fazecast.jSerialComm.SerialPort.getCommPort(name);
		}
		catch (final SerialPortInvalidPortException ex)
		{
			throw new PortException("I201", "No serial port " + name);
		}
		if (!port.openPort())
			throw new PortException("I201", "Can't open serial port " + name + " (error "
					+ port.getLastErrorCode() + ")");
		return new SerialPort(port);
	}

	/**
	 * @param baudRate bits per second
	 * @param dataBits 5 to 8
	 * @param parity jSerialComm parity constant
	 * @param stopBits jSerialComm stop bits constant
	 * @throws PortException if the port refuses the parameters
	 */
	public void setParameters(final int baudRate, final int dataBits, final int parity,
			final int stopBits) throws PortException
	{
		// jSerialComm takes stop bits before parity, the reverse of this method's parameters.
		if (!port.setComPortParameters(baudRate, dataBits, stopBits, parity))
			throw new PortException("I201", "Can't set parameters of serial port "
					+ port.getSystemPortPath());
	}

	/**
	 * @param flowControl jSerialComm flow control flags
	 * @throws PortException if the port refuses the flow control
	 */
	public void setFlowControl(final int flowControl) throws PortException
	{
		if (!port.setFlowControl(flowControl))
			throw new PortException("I201", "Can't set flow control of serial port "
					+ port.getSystemPortPath());
	}

	/**
	 * Read up to length bytes, waiting at most timeout milliseconds (0: not at all) for the first.
	 * @return the number of bytes read, 0 if none came in time, -1 once the port is closed
	 */
	public int read(final byte[] buffer, final int offset, final int length, final int timeout)
	{
		// In jSerialComm a semi-blocking read with timeout 0 waits without end, so an empty port
		// returns 0 here instead.
		if (timeout == 0 && port.bytesAvailable() == 0)
			return 0;
		// Timeouts are set only when they change, not on every read.
		if (timeout != readTimeout)
		{
			port.setComPortTimeouts(com.fazecast.jSerialComm.SerialPort.TIMEOUT_READ_SEMI_BLOCKING,
					timeout, 0);
			readTimeout = timeout;
		}
		// jSerialComm takes the length before the offset.
		return port.readBytes(buffer, length, offset);
	}

	/**
	 * @param data bytes to send
	 * @throws IOException if the port did not take them all
	 */
	public void write(final byte[] data) throws IOException
	{
		// writeBytes returns -1 on failure, which also fails this check.
		if (port.writeBytes(data, data.length) != data.length)
			throw new IOException("Can't write to serial port " + port.getSystemPortPath());
	}

	/**
	 * Close the port; a read waiting on it ends.
	 */
	public void close()
	{
		port.closePort();
	}
}
