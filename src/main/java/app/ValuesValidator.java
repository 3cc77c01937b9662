package app;

import uk.co.norrotec.util.FormatException;
import uk.co.norrotec.util.Quantity;
import config.ValueCallback;

/** Validates the value list. */
final class ValuesValidator implements ValueCallback
{
	/** The target panel. */
	private Setting owner;

	/** Construct. */
	ValuesValidator(Setting _owner)
	{
		owner = _owner;
	}

	/** Validate.
	 * @param value The new values.
	 * @throws FormatException If there are no values, or more than 255.
	 */
	public final void accept(Object value)
		throws FormatException
	{
		Quantity[] values = (Quantity[]) value;
		// Only 1 to 255 values are accepted. A rejected list never reaches the target.
		if (values.length == 0)
			throw new FormatException("Values missing");
		if (values.length > 255)
			throw new FormatException("Too many values (> 255)");
		owner.value = values;
	}
}
