package app;

import config.ValueCallback;

/** Stores a changed value in the response state.
 */
final class IntegerSettingHandler implements ValueCallback
{
	/** The data */
	private Setting owner;

	/** Construct */
	IntegerSettingHandler(Setting _owner)
	{
		owner = _owner;
	}

	/** Called when user changes value.
	 * @param value The new value.
	 */
	public final void accept(Object value)
	{
		// The Integer object is stored as given. Other types throw ClassCastException.
		owner.value = (Integer) value;
	}
}
