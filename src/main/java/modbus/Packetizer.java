package modbus;

import java.io.EOFException;
import java.io.IOException;

import app.protocol.Frame;
import app.protocol.ProtocolException;
import app.protocol.Request;
import comms.Channel;

/**
 * Frames PDUs for the wire and reads frames back. A frame ends at its length or end mark, or at a
 * gap of the end-of-message timeout; a slow master may pause inside its frames, so with
 * slowMaster an unfinished frame waits SLOW_GAPS times as long.
 */
public abstract class Packetizer {

	/**
	 * With the default eomTimeout of 100 ms, an unfinished frame from a slow master waits 1000 ms
	 * for its next byte.
	 */
	private static final int SLOW_GAPS = 10;

	/**
	 * Package-visible so that TcpPacketizer.unitFor can return it. It is volatile so that a change
	 * from another thread is seen by the next frame.
	 */
	volatile int unitId = 1;
	private volatile boolean slowMaster;
	/**
	 * In milliseconds. It is 100 until setEomTimeout changes it.
	 */
	private volatile int eomTimeout = 100;

	/**
	 * The unit id that TCP framing puts in its header.
	 */
	public final void setUnitId(int unitId) {
		this.unitId = unitId;
	}

	public final void setSlowMaster(boolean slowMaster) {
		this.slowMaster = slowMaster;
	}

	/**
	 * @param eomTimeout end-of-message gap in milliseconds
	 */
	public final void setEomTimeout(int eomTimeout) {
		this.eomTimeout = eomTimeout;
	}

	/**
	 * The unit id on the wire for the device with a slave id: the slave id itself, except where
	 * the framing carries its own unit id.
	 */
	public int unitFor(int slaveId) {
		return slaveId;
	}

	/**
	 * The frame's bytes for a PDU, with its unit id as it stands.
	 */
	public abstract byte[] pack(Request message);

	/**
	 * Reads one frame's bytes, waiting up to timeout milliseconds for the first.
	 *
	 * @return the bytes, or null if none came in time
	 * @throws EOFException at the end of the stream
	 */
	public abstract byte[] read(Channel channel, int timeout) throws IOException;

	/**
	 * Checks a frame's bytes and returns its PDU.
	 */
	public abstract Frame unpack(byte[] frame) throws ProtocolException;

	/**
	 * Reads a byte, waiting up to timeout milliseconds: the byte, or -1 if none came.
	 */
	static int next(Channel channel, int timeout) throws IOException {
		byte[] one = new byte[1];
		// A negative count means the stream has ended, and 0 means no byte came within the
		// timeout.
		int count = channel.read(one, 0, 1, timeout);
		if (count < 0) {
			throw new EOFException("Connection closed");
		}
		// Masking keeps bytes 0x80 to 0xff positive, so -1 can only mean that no byte came.
		return count == 0 ? -1 : one[0] & 0xff;
	}

	/**
	 * Reads the next byte of a frame, or -1 once a gap ends it: one end-of-message timeout, or
	 * SLOW_GAPS of them inside an unfinished frame from a slow master.
	 */
	final int next(Channel channel, boolean finished) throws IOException {
		// A finished frame never gets the longer wait, so even a slow master's complete frame ends
		// after one gap.
		return next(channel, slowMaster && !finished ? eomTimeout * SLOW_GAPS : eomTimeout);
	}

	static ProtocolException badFrame(String message) {
		// Every framing error shares this code and title. Only the detail message differs.
		return new ProtocolException("M118", 0, "Bad frame", message);
	}
}
