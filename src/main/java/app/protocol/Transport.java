package app.protocol;

import java.io.IOException;

import comms.Channel;
import modbus.Packetizer;
import uk.co.norrotec.util.Reporter;

/**
 * The master's side of a connection: sends a request through the packetizer and channel and
 * waits for its response, retrying after a timeout or a garbled frame. Responses to an earlier
 * transaction are skipped.
 */
public final class Transport {

	private final Channel channel;
	private final Packetizer packetizer;
	private final Logger log;
	private final boolean alwaysRespond;
	private final Reporter reporter;
	/**
	 * Volatile so a change from another thread counts from the next attempt, without the lock
	 * exchange holds.
	 */
	private volatile int responseTimeout;
	private volatile int retries;
	private volatile long responseTime;
	private int transactionId;

	/**
	 * @param log response log, or null
	 * @param alwaysRespond wait for a response to a broadcast (unit id 0) too
	 * @param reporter shown each retry, or null
	 */
	public Transport(Channel channel, Packetizer packetizer, Logger log, boolean alwaysRespond,
			Reporter reporter) {
		this.channel = channel;
		this.packetizer = packetizer;
		this.log = log;
		this.alwaysRespond = alwaysRespond;
		this.reporter = reporter;
		this.responseTimeout = 1000;
		this.retries = 0;
		this.responseTime = 0;
		this.transactionId = 0;
	}

	/**
	 * @param responseTimeout milliseconds to wait for a response
	 */
	public final void setResponseTimeout(int responseTimeout) {
		this.responseTimeout = responseTimeout;
	}

	public final void setRetries(int retries) {
		this.retries = retries;
	}

	/**
	 * Microseconds from sending the last answered request to its response.
	 */
	public final long getResponseTime() {
		return responseTime;
	}

	/**
	 * The next transaction id, 1 to 65535 and round again.
	 */
	public final synchronized int transactionId() {
		// E.g. after 65535 comes 1; 0 is never handed out.
		transactionId = transactionId % 0xffff + 1;
		return transactionId;
	}

	/**
	 * Discards whatever input is waiting.
	 */
	public final void reset() {
		byte[] buffer = new byte[256];
		try {
			// Reads until one returns 0 or less, or fails.
			while (channel.read(buffer, 0, buffer.length, 0) > 0) {
				// discard
			}
		} catch (IOException ex) {
			// nothing more to discard
		}
	}

	/**
	 * Sends request and returns its response, or for a broadcast that gets none the request's own
	 * data in its place.
	 *
	 * @throws ProtocolException for an exception response, a response that does not fit the
	 *             request, no response (code 11) or a garbled one after the retries, or a failed
	 *             connection
	 */
	public final synchronized Frame exchange(Request request) throws ProtocolException {
		Request message = new Request(packetizer.unitFor(request.unitId()), request.function(),
				request.transactionId(), request.data());
		byte[] bytes = packetizer.pack(message);
		ProtocolException failure = null;
		// Retries 0 means one attempt; n means n + 1.
		for (int attempt = 0; attempt <= retries; attempt++) {
			if (failure != null && reporter != null) {
				reporter.report(failure.getHint(), failure.getDescription() + ": retry " + attempt
						+ " of " + retries);
			}
			Frame frame;
			try {
				// Cleared before each send, so bytes left from a late earlier response are not
				// taken for this one.
				reset();
				if (log != null) {
					log.log("Tx", "Function " + request.function() + " to unit " + message.unitId());
					log.logBytes("Tx", bytes, 0, bytes.length);
				}
				channel.write(bytes);
				// Started after the send, so the timeout and response time leave out sending.
				long start = System.nanoTime();
				// The request's own unit id decides a broadcast, before the packetizer maps it.
				if (request.unitId() == 0 && !alwaysRespond) {
					return new Frame(message.unitId(), request.function(), request.transactionId(),
							request.data());
				}
				// The long factor avoids int overflow: 3000 ms is 3e9 ns.
				frame = receive(request, start + responseTimeout * 1000000L);
				if (frame == null) {
					failure = new ProtocolException("M116", 11, "No response", "No response within "
							+ responseTimeout + " ms, " + (attempt + 1) + " tries");
					continue;
				}
				responseTime = (System.nanoTime() - start) / 1000;
			} catch (ProtocolException ex) {
				// a garbled frame
				failure = ex;
				continue;
			} catch (IOException ex) {
				// A connection failure ends the exchange at once, without retries.
				ProtocolException closed = new ProtocolException("I100", 0, "Connection failed",
						ex.getMessage());
				closed.initCause(ex);
				throw closed;
			}
			// The mask drops the exception bit 0x80, so an exception response still passes this
			// check.
			if (frame.unitId() != message.unitId() || (frame.function() & 0x7f) != request.function()) {
				ResponseError.report("M119", "Response from unit " + frame.unitId() + " for function "
						+ (frame.function() & 0x7f) + " to a request to unit " + message.unitId()
						+ " for function " + request.function());
			}
			if (frame.function() != request.function()) {
				throw new ProtocolException(frame);
			}
			return frame;
		}
		if (log != null) {
			log.log("Rx", failure.getMessage());
		}
		throw failure;
	}

	/**
	 * Reads frames until the deadline (System.nanoTime) and returns the first of this transaction,
	 * or null if none came.
	 */
	private Frame receive(Request request, long deadline) throws IOException, ProtocolException {
		byte[] raw;
		while ((raw = packetizer.read(channel,
				(int) Math.max(0, (deadline - System.nanoTime()) / 1000000))) != null) {
			if (log != null) {
				log.logBytes("Rx", raw, 0, raw.length);
			}
			Frame frame = packetizer.unpack(raw);
			// A transaction id below 0 means the framing has none, so any frame is taken.
			if (frame.transactionId() < 0 || frame.transactionId() == request.transactionId()) {
				return frame;
			}
			if (log != null) {
				log.log("Rx", "Skipped response to transaction " + frame.transactionId());
			}
		}
		return null;
	}
}
