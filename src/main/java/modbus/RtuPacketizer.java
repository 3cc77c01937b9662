package modbus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import app.protocol.Frame;
import app.protocol.PduBuilder;
import app.protocol.ProtocolException;
import app.protocol.Request;
import comms.Channel;

/**
 * Modbus RTU framing: address, PDU and CRC-16 (low byte first); a gap of the end-of-message
 * timeout ends a frame.
 */
public final class RtuPacketizer extends Packetizer {

	@Override
	public final byte[] pack(Request message) {
		PduBuilder frame = new PduBuilder();
		frame.writeByte(message.unitId());
		frame.writeByte(message.function());
		frame.writeBytes(message.data());
		byte[] bytes = frame.toBytes();
		// The CRC covers only the address, function and data, since it is taken before the CRC
		// bytes are written.
		int crc = crc(bytes, bytes.length);
		// The low byte goes first. crc never exceeds 0xffff, so crc >> 8 is the high byte.
		frame.writeByte(crc);
		frame.writeByte(crc >> 8);
		return frame.toBytes();
	}

	@Override
	public final byte[] read(Channel channel, int timeout) throws IOException {
		// The caller's timeout applies only to the first byte. Later bytes wait for one
		// end-of-message gap.
		int b = next(channel, timeout);
		if (b < 0) {
			return null;
		}
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		// A frame counts as finished once it holds at least address, function and two CRC bytes
		// and the CRC checks. After that, a slow master gets only the normal gap.
		frame.write(b);
		// The CRC of a whole frame, its own CRC included, is 0.
		while ((b = next(channel, frame.size() >= 4 && crc(frame.toByteArray(), frame.size()) == 0))
				>= 0) {
			frame.write(b);
		}
		return frame.toByteArray();
	}

	@Override
	public final Frame unpack(byte[] frame) throws ProtocolException {
		// Four bytes is the least a frame can hold: address, function and the two CRC bytes.
		if (frame.length < 4) {
			throw badFrame("RTU frame too short: " + frame.length + " bytes");
		}
		if (crc(frame, frame.length) != 0) {
			throw new ProtocolException("M117", 0, "Bad CRC", "Bad CRC in RTU frame");
		}
		// RTU carries no transaction id, hence -1. The data leaves out the address, the function
		// and the two CRC bytes.
		return new Frame(frame[0] & 0xff, frame[1] & 0xff, -1,
				Arrays.copyOfRange(frame, 2, frame.length - 2));
	}

	/**
	 * CRC-16 (polynomial 0xA001 reflected, start 0xFFFF) of the first length bytes.
	 */
	static int crc(byte[] bytes, int length) {
		int crc = 0xffff;
		for (int i = 0; i < length; i++) {
			crc ^= bytes[i] & 0xff;
			for (int bit = 0; bit < 8; bit++) {
				// Worked number: with no bytes the result is the start value 0xffff.
				crc = (crc & 1) != 0 ? crc >>> 1 ^ 0xa001 : crc >>> 1;
			}
		}
		return crc;
	}
}
