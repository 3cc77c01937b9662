package app;

import config.ValueCallback;

/**
 * Stores the always-respond flag read from the file.
 */
final class AlwaysRespondHandler implements ValueCallback
{
	private ConnectionSettingsHandler owner;

	AlwaysRespondHandler(final ConnectionSettingsHandler handler)
	{
		owner = handler;
	}

	public final void accept(final Object value)
	{
		owner.owner.setAlwaysRespond(((Boolean) value).booleanValue());
	}
}
