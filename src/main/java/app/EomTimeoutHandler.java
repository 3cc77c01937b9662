package app;

import config.ValueCallback;

/**
 * Stores the end-of-message timeout read from the file.
 */
final class EomTimeoutHandler implements ValueCallback
{
	private ConnectionSettingsHandler owner;

	EomTimeoutHandler(final ConnectionSettingsHandler handler)
	{
		owner = handler;
	}

	public final void accept(final Object value)
	{
		owner.owner.setEomTimeout(((Integer) value).intValue());
	}
}
