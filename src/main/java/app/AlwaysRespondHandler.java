package app;

import config.ValueCallback;

/** Passes a changed value on to the 'always respond' setting
 * of the connection.
 */
final class AlwaysRespondHandler implements ValueCallback
{
	/** The panel */
	private ConnectionSettingsHandler owner;

	/** Construct */
	AlwaysRespondHandler(ConnectionSettingsHandler _owner)
	{
		// The handler whose own owner receives setAlwaysRespond; it must be set before accept
		// runs.
		owner = _owner;
	}

	/** Called when user changes value.
	 * @param value The new value.
	 */
	public final void accept(Object value)
	{
		// A value that is not a Boolean throws ClassCastException here.
		owner.owner.setAlwaysRespond((Boolean) value);
	}
}
