package app;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import app.serial.PortException;
import app.serial.SerialPort;
import app.ui.MessagePanel;
import comms.Channel;
import modbus.SlaveSession;
import uk.co.norrotec.util.Services;

/**
 * Serial port interface: master and slave both open the port named in the settings; the open
 * port is the channel. Changed settings are applied to the open port.
 */
final class SerialInterface implements Link, Channel
{
	private final SerialSettings settings;

	/**
	 * The open port, null while closed.
	 */
	volatile SerialPort port;

	/**
	 * @param context the main window, whose status bar shows failures to apply the settings
	 * @param functions functions for serial port initialisation
	 * @param settings port name and parameters
	 * @throws ClassNotFoundException if the serial port classes are missing
	 */
	SerialInterface(final UiContext context, final Services functions, final SerialSettings settings)
			throws ClassNotFoundException
	{
		// Fails with ClassNotFoundException if jSerialComm is absent, before any listener is
		// registered on the settings.
		Class.forName("com.fazecast.jSerialComm.SerialPort");
		this.settings = settings;
		// Changed settings are applied to the port while it is open.
		settings.addListener(new PortSettingsListener(this, settings, context.getMessagePanel()));
	}

	/**
	 * @return paths of the serial ports found on the system
	 */
	static String[] getPortNames()
	{
		return SerialPort.getPortNames();
	}

	public Channel open(final MessagePanel log) throws IOException
	{
		final SerialPort opened = SerialPort.open(settings.getPortName());
		try
		{
			// If the parameters are refused, the port is closed before rethrowing, so a
			// half-configured port is never left open.
			opened.setParameters(settings.getBaudRate(), settings.getDataBits(), settings.getParity(),
					settings.getStopBits());
			opened.setFlowControl(settings.getFlowControl());
		}
		catch (final PortException ex)
		{
			opened.close();
			throw ex;
		}
		// Published only once it is fully configured, so read and write never see an unconfigured
		// port.
		port = opened;
		log.showInfo("Opened " + settings.getPortName());
		// The interface itself is the channel; it reads and writes through the port field.
		return this;
	}

	public void startServer(final ExecutorService executor, final SlaveSession session,
			final MessagePanel log) throws IOException
	{
		// The port is open before serving is scheduled, so an open failure is thrown to the
		// caller.
		open(log);
		executor.execute(new ServeTask(this, session, log));
	}

	public void serve(final SlaveSession session) throws IOException
	{
		// A closed port reads as the end of the stream, which ends the session.
		session.serve(this);
	}

	public int read(final byte[] buffer, final int offset, final int length, final int timeout)
	{
		// The volatile field is read once, so a close between the check and the use cannot cause a
		// null dereference.
		final SerialPort opened = port;
		// A closed port reads as -1, the end of the stream.
		return opened == null ? -1 : opened.read(buffer, offset, length, timeout);
	}

	public void write(final byte[] data) throws IOException
	{
		final SerialPort opened = port;
		if (opened == null)
			throw new IOException("Serial port closed");
		opened.write(data);
	}

	public void close()
	{
		final SerialPort opened = port;
		// Cleared before closing, so reads and writes stop using the port at once.
		port = null;
		if (opened != null)
			opened.close();
	}
}
