/*
 * Frames Modbus ASCII messages: pack writes ':', the unit id, function, data and LRC as hex pairs,
 * then CR LF; read gathers bytes up to LF or an end-of-message gap; unpack checks the frame's
 * shape, decodes the pairs, verifies the LRC and returns the PDU.
 */
package modbus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.protocol.Frame;
import app.protocol.PduBuilder;
import app.protocol.ProtocolException;
import app.protocol.Request;
import comms.Channel;

/**
 * Modbus ASCII framing: ':', then address, PDU and LRC as hex digits, then CR LF.
 */
public final class AsciiPacketizer extends Packetizer {

	@Override
	public final byte[] pack(Request message) {
		PduBuilder pdu = new PduBuilder();
		pdu.writeByte(message.unitId());
		pdu.writeByte(message.function());
		pdu.writeBytes(message.data());
		byte[] bytes = pdu.toBytes();
		StringBuilder frame = new StringBuilder(":");
		int sum = 0;
		for (byte b : bytes) {
			frame.append(String.format("%02X", b & 0xff));
			sum += b;
		}
		// The LRC is the two's complement of the byte sum, so all bytes with it sum to 0.
		frame.append(String.format("%02X", -sum & 0xff)).append("\r\n");
		return frame.toString().getBytes(StandardCharsets.US_ASCII);
	}

	@Override
	public final byte[] read(Channel channel, int timeout) throws IOException {
		int b = next(channel, timeout);
		if (b < 0) {
			return null;
		}
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(b);
		// Bytes after the first are read as part of an unfinished frame, so a slow master gets the
		// longer gap.
		while (b != '\n' && (b = next(channel, false)) >= 0) {
			frame.write(b);
		}
		return frame.toByteArray();
	}

	@Override
	public final Frame unpack(byte[] frame) throws ProtocolException {
		int length = frame.length;
		// The shortest frame is ':', three hex pairs and CR LF, which is 9 characters; any valid
		// length is odd.
		if (length < 9 || frame[0] != ':' || frame[length - 2] != '\r' || frame[length - 1] != '\n'
				|| length % 2 == 0) {
			throw badFrame("Bad ASCII frame");
		}
		// For example, 11 characters hold 4 bytes: unit id, function, one data byte and the LRC.
		byte[] bytes = new byte[(length - 3) / 2];
		int sum = 0;
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(frame[1 + 2 * i], 16);
			int low = Character.digit(frame[2 + 2 * i], 16);
			if (high < 0 || low < 0) {
				throw badFrame("Bad hex digit in ASCII frame");
			}
			bytes[i] = (byte) (high << 4 | low);
			sum += bytes[i];
		}
		if ((sum & 0xff) != 0) {
			throw new ProtocolException("M117", 0, "Bad LRC", "Bad LRC in ASCII frame");
		}
		// ASCII carries no transaction id, so -1 is passed; the trailing LRC byte is dropped.
		return new Frame(bytes[0] & 0xff, bytes[1] & 0xff, -1,
				Arrays.copyOfRange(bytes, 2, bytes.length - 1));
	}
}
