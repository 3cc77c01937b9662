package app.protocol;

/**
 * Reports a message whose content does not match what was asked for.
 */
public final class ResponseError {

	private ResponseError() {
	}

	/**
	 * Always throws: a local error (code 0) with the help id and the message as its detail.
	 */
	public static void report(String id, String message) throws ProtocolException {
		// Declared void, so callers still need a return or throw after it for the compiler.
		throw new ProtocolException(id, 0, null, message);
	}
}
