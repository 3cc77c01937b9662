package app;

import config.ValueCallback;
import uk.co.norrotec.util.FormatException;
import uk.co.norrotec.util.Observable;

/**
 * Sets the mode option to the mode named in the file: master, slave or monitor.
 */
final class ModeSetter implements ValueCallback
{
	private final Observable target;

	ModeSetter(final Observable mode)
	{
		target = mode;
	}

	public final void accept(final Object value) throws FormatException
	{
		final String name = (String) value;
		try
		{
			// valueOf is case-sensitive, so only exactly master, slave or monitor is accepted.
			target.set(ModeType.valueOf(name));
		}
		catch (final IllegalArgumentException ex)
		{
			// The enum's own exception becomes a format error naming the bad text.
			throw new FormatException("Unknown mode: " + name);
		}
	}
}
