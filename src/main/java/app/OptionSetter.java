package app;

import config.ValueCallback;
import uk.co.norrotec.util.Observable;

/**
 * Sets an option to the value read from the file; the option's listeners hear the change.
 */
final class OptionSetter implements ValueCallback
{
	private final Observable target;

	OptionSetter(final Observable option)
	{
		target = option;
	}

	public final void accept(final Object value)
	{
		// The value is set as read; the element reader decides its type and range.
		target.set(value);
	}
}
