package modbus;

import java.io.EOFException;
import java.io.IOException;

import app.protocol.Frame;
import app.protocol.Logger;
import app.protocol.ProtocolException;
import app.protocol.Request;
import comms.Channel;

/**
 * Serves the requests that arrive on a channel from a ModbusSlave, after the response delay.
 * Garbled frames get no answer.
 */
public final class SlaveSession {

	/**
	 * Milliseconds to wait for a request before looking for an interrupt again.
	 */
	private static final int POLL = 1000;

	private final ModbusSlave slave;
	private final Packetizer packetizer;
	private final Logger log;
	private final boolean alwaysRespond;
	private final RequestListener listener;
	/**
	 * Volatile so that a delay set while serve runs on another thread applies to the next
	 * response.
	 */
	private volatile int responseDelay;

	/**
	 * @param log exception log, or null
	 * @param alwaysRespond answer broadcasts, and requests to other units with exception 11
	 * @param listener told of each request handled, or null
	 */
	public SlaveSession(ModbusSlave slave, Packetizer packetizer, Logger log, boolean alwaysRespond,
			RequestListener listener) {
		this.slave = slave;
		this.packetizer = packetizer;
		this.log = log;
		this.alwaysRespond = alwaysRespond;
		this.listener = listener;
	}

	/**
	 * @param responseDelay milliseconds to wait before sending a response
	 */
	public final void setResponseDelay(int responseDelay) {
		this.responseDelay = responseDelay;
	}

	/**
	 * Serves requests from channel until it ends or the thread is interrupted.
	 */
	public final void serve(Channel channel) throws IOException {
		while (!Thread.currentThread().isInterrupted()) {
			byte[] raw;
			try {
				// Waiting at most POLL for the first byte lets the loop recheck the interrupt flag
				// while the line is idle.
				raw = packetizer.read(channel, POLL);
			} catch (EOFException ex) {
				// The end of the stream ends the session normally. Any other IOException
				// propagates to the caller.
				return;
			}
			if (raw == null) {
				continue;
			}
			if (log != null) {
				log.logBytes("Rx", raw, 0, raw.length);
			}
			Frame request;
			try {
				request = packetizer.unpack(raw);
			} catch (ProtocolException ex) {
				if (log != null) {
					log.log("Rx", ex.getMessage());
				}
				// A frame that fails to unpack is dropped unanswered, and the listener is not told
				// of it.
				continue;
			}
			// With a null response nothing is sent, but the listener is still told below.
			Request response = slave.handle(request, alwaysRespond);
			if (response != null) {
				try {
					Thread.sleep(responseDelay);
				} catch (InterruptedException ex) {
					// The flag is restored so the caller sees the interrupt. The response is
					// dropped and the listener is not told.
					Thread.currentThread().interrupt();
					return;
				}
				byte[] bytes = packetizer.pack(response);
				if (log != null) {
					// A function code with the high bit set is an exception response, and its
					// first data byte is the exception code.
					if (response.function() > 0x7f) {
						log.log("Tx", "Exception response " + response.data()[0] + " to function "
								+ request.function());
					}
					log.logBytes("Tx", bytes, 0, bytes.length);
				}
				channel.write(bytes);
			}
			if (listener != null) {
				// This is called after the response is written, so the listener sees requests in
				// the order they were served.
				listener.requestHandled(request, response);
			}
		}
	}
}
