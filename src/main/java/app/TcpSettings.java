package app;

import java.io.IOException;

import app.xml.ElementHandler;
import config.Persistable;
import config.Writer;
import event.ChangeListener;
import event.Notifier;

/**
 * Host and port of a socket interface.
 */
public class TcpSettings implements Persistable
{
	/**
	 * Host name or address; empty for any local address when listening.
	 */
	String host;

	/**
	 * Port, 1 to 65535.
	 */
	int port;

	/**
	 * Listeners are told only by update; the setters do not notify them.
	 */
	private final Notifier listeners = new Notifier();

	/**
	 * @param host default host; the port defaults to the Modbus port, 502
	 */
	public TcpSettings(final String host)
	{
		this.host = host;
		this.port = 502;
	}

	/**
	 * @return the host
	 */
	public String getHost()
	{
		return host;
	}

	/**
	 * @param host the host to set
	 */
	public void setHost(final String host)
	{
		// This does not notify; call update once the host and port are both set.
		this.host = host;
	}

	/**
	 * @return the port
	 */
	public int getPort()
	{
		return port;
	}

	/**
	 * @param port the port to set
	 */
	public void setPort(final int port)
	{
		this.port = port;
	}

	/**
	 * Tell the listeners that the settings were changed.
	 */
	public void update()
	{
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
		// The element names are "host" and "port"; a reader must use the same names.
		writer.write("host", host);
		writer.write("port", port);
	}

	public ElementHandler createNode()
	{
		return new ConnectionElement(this);
	}
}
