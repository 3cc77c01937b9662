package app.protocol;

import java.io.ByteArrayOutputStream;

/**
 * Builds PDU data big-endian, a byte or a 16-bit word at a time.
 */
public final class PduBuilder {

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	public final void writeByte(int value) {
		// Only the low 8 bits of value are written.
		bytes.write(value);
	}

	public final void writeWord(int value) {
		// E.g. 0x1234 gives 12 34; bits above 16 are dropped.
		bytes.write(value >> 8);
		bytes.write(value);
	}

	public final void writeBytes(byte[] values) {
		bytes.write(values, 0, values.length);
	}

	public final byte[] toBytes() {
		return bytes.toByteArray();
	}
}
