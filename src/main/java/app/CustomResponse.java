package app;

import app.protocol.ProtocolException;

/**
 * The response to a custom command: the bytes after the function code.
 */
final class CustomResponse implements Response
{
	private final byte[] data;
	private final ProtocolException error;

	CustomResponse(byte[] data, ProtocolException error)
	{
		this.data = data;
		this.error = error;
	}

	final byte[] getData()
	{
		// A copy is returned on each call, so callers cannot change the stored array through it.
		return data.clone();
	}

	public final ProtocolException getError()
	{
		return error;
	}
}
