package app;

import java.io.IOException;

import app.protocol.ProtocolException;
import config.Writer;

/**
 * A general purpose Response object to indicate a protocol error or a good response
 * (with optional response code).
 */
public final class ErrorResult implements Response
{
	/**
	 * code and error are fixed when the result is created.
	 */
	final int code;
	final ProtocolException error;
	private ResultChecker owner;

	/**
	 * A good response with no code, for requests that record only success or failure.
	 */
	static final ErrorResult SUCCESS = new ErrorResult(null, 0, null);

	ErrorResult(ResultChecker checker, final int code1, final ProtocolException error1)
	{
		owner = checker;
		code = code1;
		error = error1;
	}
	
	public final ProtocolException getError()
	{
		return error;
	}

	public final int getCode()
	{
		return code;
	}

	/**
	 * @param failure the error met, or null
	 * @return a result with no code: SUCCESS for no error
	 */
	static ErrorResult fromException(final ProtocolException failure)
	{
		return failure == null ? SUCCESS : new ErrorResult(null, 0, failure);
	}

	/**
	 * Writes the exception code of the error, or the code.
	 */
	final void save(final Writer output) throws IOException
	{
		if (error != null)
			output.write("exception", error.getCode());
		else
			output.write("code", code);
	}

	/*
	 * Results are equal if both have the same protocol error. Without errors, the codes are
	 * compared only if the owner asks for it.
	 */
	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (obj.getClass() != getClass())
			return false;

		final ErrorResult other = (ErrorResult) obj;
		// When the other result has an error, only the errors are compared.
		if (other.error != null)
			return other.error.equals(error);
		if (error != null)
			return false;

		// Codes are compared only when the owner's compareCodes flag is set, and it is read at
		// each call, so equality can change with it.
		if (owner.compareCodes && other.code != code)
			return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		// A constant hash keeps equal results in the same bucket even when compareCodes changes
		// what counts as equal.
		return 0;
	}
}
