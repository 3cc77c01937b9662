package app;

import uk.co.norrotec.util.FormatException;
import config.ValueCallback;

/** Validates the Description field. */
final class DescriptionValidator implements ValueCallback
{
	/** The target */
	private Profile owner;

	/** Construct.
	 */
	DescriptionValidator(Profile _owner)
	{
		owner = _owner;
	}

	/** Validate.
	 * @param value The new description.
	 * @throws FormatException If the description is rejected.
	 */
	public final void accept(Object value)
		throws FormatException
	{
		String value0 = (String) value;
		try
		{
			owner.target.setDescription(value0);
		}
		catch (IllegalArgumentException ex)
		{
			// The target's IllegalArgumentException becomes a FormatException with the same
			// message, as ValueCallback callers expect.
			throw new FormatException(ex.getMessage());
		}
	}
}
