package app;

import uk.co.norrotec.util.FormatException;
import config.ValueCallback;

/** Validates the Name. */
final class NameValidator implements ValueCallback
{
	/** The target. */
	private RequestElement owner;

	/** Construct. */
	NameValidator(RequestElement _owner)
	{
		owner = _owner;
	}

	/** Validate.
	 * @param value The new name.
	 * @throws FormatException If the name is empty.
	 */
	public final void accept(Object value)
		throws FormatException
	{
		String value0 = (String) value;
		// Only the empty string is rejected; blank names pass. A null value throws
		// NullPointerException. A rejected name is never stored.
		if (value0.equals(""))
			throw new FormatException("Name missing");
		owner.name = value0;
	}
}
