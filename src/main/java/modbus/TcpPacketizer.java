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
 * Modbus TCP framing: the MBAP header (transaction id, protocol id 0, length, unit id) before the
 * PDU.
 */
public final class TcpPacketizer extends Packetizer {

	@Override
	public final int unitFor(int slaveId) {
		// Every device gets the configured unitId, whatever its slave id.
		return unitId;
	}

	@Override
	public final byte[] pack(Request message) {
		PduBuilder frame = new PduBuilder();
		frame.writeWord(message.transactionId());
		// Protocol id, always 0.
		frame.writeWord(0);
		// The length counts the unit id, the function code and the data.
		frame.writeWord(message.length() + 2);
		frame.writeByte(message.unitId());
		frame.writeByte(message.function());
		frame.writeBytes(message.data());
		return frame.toBytes();
	}

	@Override
	public final byte[] read(Channel channel, int timeout) throws IOException {
		int b = next(channel, timeout);
		if (b < 0) {
			return null;
		}
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(b);
		// The header's first six bytes give the size; a frame cut short is returned as it is.
		int size = 7;
		// The loop stops exactly at size bytes. A gap returns what has been read, and unpack
		// rejects it if the header length does not match.
		while (frame.size() < size && (b = next(channel, false)) >= 0) {
			frame.write(b);
			if (frame.size() == 6) {
				byte[] header = frame.toByteArray();
				// The length counts from the unit id on, so size is 6 plus length. For example, a
				// length of 6 gives a 12-byte frame.
				size = 6 + ((header[4] & 0xff) << 8 | header[5] & 0xff);
			}
		}
		return frame.toByteArray();
	}

	@Override
	public final Frame unpack(byte[] frame) throws ProtocolException {
		// Eight bytes is the 7-byte header plus the function code.
		if (frame.length < 8) {
			throw badFrame("TCP frame too short: " + frame.length + " bytes");
		}
		if (frame[2] != 0 || frame[3] != 0) {
			throw badFrame("TCP frame with protocol id other than 0");
		}
		// The header length must equal the bytes after the first six.
		if (((frame[4] & 0xff) << 8 | frame[5] & 0xff) != frame.length - 6) {
			throw badFrame("TCP frame length does not match its header");
		}
		// The transaction id is taken from bytes 0 and 1, high byte first.
		return new Frame(frame[6] & 0xff, frame[7] & 0xff, (frame[0] & 0xff) << 8 | frame[1] & 0xff,
				Arrays.copyOfRange(frame, 8, frame.length));
	}
}
