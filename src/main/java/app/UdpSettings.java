package app;

/**
 * Host and port of a UDP interface.
 */
public final class UdpSettings extends TcpSettings
{
	/**
	 * @param host default host; the port defaults to the Modbus port, 502
	 */
	public UdpSettings(final String host)
	{
		// This adds nothing to TcpSettings; UdpSocketPanel casts to this type.
		super(host);
	}
}
