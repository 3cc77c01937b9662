/*
 * Picks the settings reader for each interface element by its file name: "socket" for TCP,
 * "udpsocket" for UDP and "serial" for the serial line.
 */
package app;

import app.xml.ElementHandler;

/**
 * Hands the settings of each interface to its own reader.
 */
final class InterfacesElement extends ElementHandler
{
	private final ConnectionSettings owner;

	InterfacesElement(final ConnectionSettings settings)
	{
		owner = settings;
	}

	@Override
	public final ElementHandler getChild(final String name)
	{
		if (name.equals("socket"))
			return owner.tcpSettings.createNode();
		if (name.equals("udpsocket"))
			return owner.udpSettings.createNode();
		if (name.equals("serial"))
			return owner.serialSettings.createNode();
		// An unknown element name gives null, so no reader handles it.
		return null;
	}
}
