package app.protocol;

import java.util.Arrays;

/**
 * A received PDU: unit id, function code, transaction id (-1 where the framing has none) and the
 * data after the function code, so index 0 is a response's byte count or exception code. Reads
 * stop at the limit, which starts at the end of the data.
 */
public final class Frame {

	private final int unitId;
	private final int function;
	private final int transactionId;
	private final byte[] data;
	private int position;
	/**
	 * Reads check against the smaller of limit and data length, so a limit past the data changes
	 * nothing.
	 */
	private int limit;

	public Frame(int unitId, int function, int transactionId, byte[] data) {
		this.unitId = unitId;
		this.function = function;
		this.transactionId = transactionId;
		this.data = data;
		this.position = 0;
		this.limit = data.length;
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
	 * The unsigned byte at index without any check; a missing byte reads as 0.
	 */
	public final int readCode(int index) {
		return index < data.length ? data[index] & 0xff : 0;
	}

	/**
	 * Positions past the data are clamped to its end, so the position measures what arrived.
	 */
	public final void setPosition(int position) {
		// E.g. on 10 data bytes, setPosition(300) gives 10 and -5 gives 0.
		this.position = Math.max(0, Math.min(position, data.length));
	}

	public final int position() {
		return position;
	}

	public final void setLimit(int limit) {
		// Not checked: a negative limit makes every read fail and data() return nothing.
		this.limit = limit;
	}

	public final int byteAt(int index) throws ProtocolException {
		check(index, 1);
		return data[index] & 0xff;
	}

	/**
	 * Big-endian unsigned 16-bit word.
	 */
	public final int wordAt(int index) throws ProtocolException {
		check(index, 2);
		// E.g. bytes 0x01 0x2C give 300.
		return (data[index] & 0xff) << 8 | data[index + 1] & 0xff;
	}

	public final byte[] bytesAt(int index, int length) throws ProtocolException {
		check(index, length);
		return Arrays.copyOfRange(data, index, index + length);
	}

	/**
	 * The data up to the limit.
	 */
	public final byte[] data() {
		// A copy, so changes to it leave the frame as it was.
		return Arrays.copyOf(data, Math.max(0, Math.min(limit, data.length)));
	}

	private void check(int index, int length) throws ProtocolException {
		int end = Math.min(limit, data.length);
		// A length of 0 at the end passes; a failure is a local error with code 0.
		if (index < 0 || length < 0 || index + length > end) {
			ResponseError.report("M120", "Message too short: " + (index + length)
					+ " data bytes needed, " + end + " present");
		}
	}
}
