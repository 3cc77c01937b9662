package app.protocol;

/**
 * A PDU to send: unit id, function code, transaction id and the data after the function code.
 * The master's requests and the slave's responses both go out as one.
 */
public final class Request {

	private final int unitId;
	private final int function;
	private final int transactionId;
	private final byte[] data;

	public Request(int unitId, int function, int transactionId, byte[] data) {
		this.unitId = unitId;
		this.function = function;
		this.transactionId = transactionId;
		// The array is kept, not copied; Transport passes it on to a new request unchanged.
		this.data = data;
	}

	public final int unitId() {
		return unitId;
	}

	public final int function() {
		return function;
	}

	public final int transactionId() {
		return transactionId;
	}

	/**
	 * Number of data bytes after the function code.
	 */
	public final int length() {
		return data.length;
	}

	/**
	 * The same array, so changes to it show in the request.
	 */
	public final byte[] data() {
		return data;
	}
}
