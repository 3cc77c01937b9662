/*
 * Turns the interface name read from the configuration file into the stored interface tag. The
 * file's "socket" becomes "tcp", and "udp" and "serial" are kept as they are.
 */
package app;

import config.ValueCallback;
import uk.co.norrotec.util.FormatException;

/**
 * Stores the interface read from the file; tcp is written as "socket".
 */
final class InterfaceTagHandler implements ValueCallback
{
	private ConnectionSettingsHandler owner;

	InterfaceTagHandler(final ConnectionSettingsHandler handler)
	{
		owner = handler;
	}

	public final void accept(final Object value) throws FormatException
	{
		final String tag = (String) value;
		// Any other name is rejected with a FormatException, including "tcp" itself.
		if (tag.equals("socket"))
			owner.owner.setInterfaceTag("tcp");
		else if (tag.equals("udp") || tag.equals("serial"))
			owner.owner.setInterfaceTag(tag);
		else
			throw new FormatException("Unknown interface: " + tag);
	}
}
