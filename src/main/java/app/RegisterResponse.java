/*
 * Holds the outcome of a register request: the values read and, when it failed, the protocol
 * error.
 */
package app;

import app.protocol.ProtocolException;
import uk.co.norrotec.util.Quantity;

/**
 * The response to a register request: the values read.
 */
final class RegisterResponse implements Response
{
	private final Quantity[] values;
	private final ProtocolException error;

	RegisterResponse(Quantity[] values, ProtocolException error)
	{
		this.values = values;
		this.error = error;
	}

	final Quantity[] getValues()
	{
		// Returns a copy, so callers can't replace entries in the stored array.
		return values.clone();
	}

	public final ProtocolException getError()
	{
		return error;
	}
}
