package app;

import app.xml.BooleanElement;
import app.xml.ElementHandler;
import app.xml.IntegerElement;
import app.xml.StringElement;

/**
 * Reads the interface, packet type, end-of-message timeout, always-respond flag and the settings
 * of each interface into the connection settings, and tells their listeners when done.
 */
final class ConnectionSettingsHandler extends ElementHandler
{
	/**
	 * This is package-visible so the value handlers can reach the settings they fill.
	 */
	final ConnectionSettings owner;

	ConnectionSettingsHandler(final ConnectionSettings settings)
	{
		owner = settings;
	}

	@Override
	public final ElementHandler getChild(final String name)
	{
		// Each value element gets its own handler, which stores the parsed value through this
		// handler's owner.
		if (name.equals("interface"))
			return new StringElement(new InterfaceTagHandler(this));
		if (name.equals("packet"))
			return new StringElement(new PacketTagHandler(this));
		// Timeouts are limited to 1 to 10000 milliseconds, as on the interface page.
		if (name.equals("eomTimeout"))
			return new IntegerElement(1, 10000, new EomTimeoutHandler(this));
		if (name.equals("alwaysRespond"))
			return new BooleanElement(new AlwaysRespondHandler(this));
		// The connection settings' own element reads the settings of each interface. Unknown
		// children get no handler.
		if (name.equals("interfaces"))
			return new InterfacesElement(owner);
		return null;
	}
}
