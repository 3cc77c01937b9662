package app;

import java.io.IOException;

import event.ChangeListener;
import event.Notifier;
import uk.co.norrotec.util.Services;
import app.xml.ElementHandler;
import config.Persistable;
import config.Writer;

/**
 * Settings for modbus connection.
 */
public final class ConnectionSettings implements Persistable
{
	/**
	 * Packet types.
	 */
	final static String[] PACKET_TYPES =
	{ "tcp", "rtu", "ascii" };

	/**
	 * TCP
	 */
	final TcpSettings tcpSettings;

	/**
	 * UDP
	 */
	final UdpSettings udpSettings;

	/**
	 * Serial settings.
	 */
	final SerialSettings serialSettings;

	/**
	 * Tag of active interface: tcp, udp, serial
	 */
	String interfaceTag;

	/**
	 * Packet type: tcp, rtu or ascii.
	 */
	String packetTag;

	/**
	 * End-of-message timeout.
	 */
	int eomTimeout;

	/**
	 * Whether to always respond.
	 */
	boolean alwaysRespond;

	/**
	 * Indicates attribute changes.
	 */
	private final Notifier listeners;

	/**
	 * The interface objects are built once and chosen by tag, so switching tags does not reopen
	 * anything.
	 */
	private final TcpInterface tcpInterface;

	private final UdpInterface udpInterface;

	/**
	 * null when serial support is missing; getInterfaceFor("serial") then returns null.
	 */
	SerialInterface serialInterface;

	/**
	 * @param context persistence context
	 * @param functions for serial port initialisation
	 * @param anyHost if true, the host is empty, else localhost
	 */
	public ConnectionSettings(final UiContext context, final Services functions,
			final boolean anyHost)
	{
		// An empty host is used when anyHost is true, otherwise localhost.
		tcpSettings = new TcpSettings(anyHost ? "" : "localhost");
		tcpInterface = new TcpInterface(tcpSettings);
		udpSettings = new UdpSettings(anyHost ? "" : "localhost");
		udpInterface = new UdpInterface(udpSettings);
		serialSettings = new SerialSettings();
		try
		{
			serialInterface = new SerialInterface(context, functions, serialSettings);
			// Port names are listed only when the serial classes load.
			final String[] ports = SerialInterface.getPortNames();
			serialSettings.setPortNames(ports);
		}
		catch (final ClassNotFoundException ex)
		{
			serialInterface = null;
		}
		interfaceTag = "tcp";
		packetTag = "tcp";
		// Defaults: TCP interface with TCP framing, end-of-message timeout 100, always respond.
		eomTimeout = 100;
		alwaysRespond = true;

		listeners = new Notifier();
	}

	/**
	 * @return the socketSettings
	 */
	public TcpSettings getTcpSettings()
	{
		return tcpSettings;
	}

	/**
	 * @return the UDP settings
	 */
	public UdpSettings getUdpSettings()
	{
		return udpSettings;
	}

	/**
	 * @return the serialSettings
	 */
	public SerialSettings getSerialSettings()
	{
		return serialSettings;
	}

	/**
	 * @return the interfaceTag
	 */
	public String getInterfaceTag()
	{
		return interfaceTag;
	}

	/**
	 * @param interfaceTag the interfaceTag to set
	 */
	public void setInterfaceTag(final String interfaceTag)
	{
		// A null tag throws NullPointerException. The setters change only the value; callers must
		// call notifyChanged themselves.
		if (!interfaceTag.equals(this.interfaceTag))
		{
			this.interfaceTag = interfaceTag;
		}
	}

	/**
	 * Find interface with given tag
	 * @param ifaceTag interface tag
	 * @return interface
	 */
	public Link getInterfaceFor(final String ifaceTag)
	{
		if (ifaceTag.equals("tcp"))
			return tcpInterface;
		if (ifaceTag.equals("udp"))
			return udpInterface;
		if (ifaceTag.equals("serial"))
			return serialInterface;
		// Unknown tags are rejected, so interfaceTag must be tcp, udp or serial.
		throw new IllegalStateException("Invalid interface tag: " + ifaceTag);
	}

	/**
	 * Find active interface
	 * @return active interface
	 */
	public Link getActiveInterface()
	{
		return getInterfaceFor(interfaceTag);
	}

	/**
	 * @return the serial interface
	 */
	public SerialInterface getSerialInterface()
	{
		return serialInterface;
	}

	/**
	 * @return the packet tag
	 */
	public String getPacketTag()
	{
		return packetTag;
	}

	/**
	 * @param packetTag the packet tag to set
	 */
	public void setPacketTag(final String packetTag)
	{
		if (!packetTag.equals(this.packetTag))
		{
			this.packetTag = packetTag;
		}
	}

	/**
	 * @return the eomTimeout
	 */
	public int getEomTimeout()
	{
		return eomTimeout;
	}

	/**
	 * @param eomTimeout the eomTimeout to set
	 */
	public void setEomTimeout(final int eomTimeout)
	{
		if (eomTimeout != this.eomTimeout)
		{
			this.eomTimeout = eomTimeout;
		}
	}

	/**
	 * @return the alwaysRespond
	 */
	public boolean isAlwaysRespond()
	{
		return alwaysRespond;
	}

	/**
	 * @param alwaysRespond the alwaysRespond to set
	 */
	public void setAlwaysRespond(final boolean alwaysRespond)
	{
		if (alwaysRespond != this.alwaysRespond)
		{
			this.alwaysRespond = alwaysRespond;
		}
	}

	/**
	 * Write all attributes to output.
	 * @param output output
	 * @throws IOException on write error
	 */
	public void save(final Writer output)
			throws IOException
	{
		// The XML name is socket for tcp; udp and serial are written unchanged.
		output.write("interface", interfaceTag.equals("tcp") ? "socket" : interfaceTag
				.equals("udp") ? "udp" : interfaceTag);
		output.write("packet", packetTag);
		output.write("eomTimeout", eomTimeout);
		output.write("alwaysRespond", alwaysRespond);
		output.open("interfaces");
		output.write("socket", tcpSettings);
		output.write("udpsocket", udpSettings);
		output.write("serial", serialSettings);
		output.close("interfaces"); 
	}

	/**
	 * @return handler for reading the settings
	 */
	public ElementHandler createNode()
	{
		return new ConnectionSettingsHandler(this);
	}

	/**
	 * Add a change listener.
	 * @param listener listener to add
	 */
	public void addChangeListener(final ChangeListener listener)
	{
		listeners.addListener(listener);
	}

	/**
	 * Notify the listeners of a change.
	 */
	public void notifyChanged()
	{
		// Sends this object as the source; the false flag is passed to Notifier unchanged.
		listeners.fire(this, false);
	}
}
