package app;

import java.util.Arrays;

import config.ValueCallback;
import uk.co.norrotec.util.FormatException;

/**
 * Stores the packet type read from the file: tcp, rtu or ascii.
 */
final class PacketTagHandler implements ValueCallback
{
	private ConnectionSettingsHandler owner;

	PacketTagHandler(final ConnectionSettingsHandler handler)
	{
		owner = handler;
	}

	public final void accept(final Object value) throws FormatException
	{
		final String tag = (String) value;
		// Matched exactly against PACKET_TYPES, so case matters, and an unknown tag fails the
		// file.
		if (!Arrays.asList(ConnectionSettings.PACKET_TYPES).contains(tag))
			throw new FormatException("Unknown packet type: " + tag);
		// Only a known tag reaches the settings.
		owner.owner.setPacketTag(tag);
	}
}
