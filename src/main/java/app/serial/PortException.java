package app.serial;

import java.io.IOException;

import uk.co.norrotec.util.Detailed;

/**
 * A serial port could not be opened or set up.
 */
public final class PortException extends IOException implements Detailed
{
	/**
	 * A help context id, e.g. "I201" as SerialPort passes.
	 */
	private final String hint;

	/**
	 * @param hint help context identifier
	 * @param message what failed
	 */
	public PortException(final String hint, final String message)
	{
		super(message);
		this.hint = hint;
	}

	@Override
	public String getHint()
	{
		return hint;
	}
}
