/*
 * An in-memory Channel pair for tests. Each end reads bytes from one LinkedBlockingQueue and
 * writes to the other, and both ends share one closed flag. Each write is recorded in written as
 * given, then passed through filter before its bytes are queued for the other end. A read waits up
 * to its timeout for the first byte, then takes only what is already queued.
 */
package modbus;

import java.io.InterruptedIOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.UnaryOperator;

import comms.Channel;

/**
 * One end of an in-memory channel pair; what it writes passes through filter and is kept in
 * written.
 */
final class PipeChannel implements Channel {

	/**
	 * A CopyOnWriteArrayList lets the test thread read what a server thread appended.
	 */
	final List<byte[]> written = new CopyOnWriteArrayList<>();
	UnaryOperator<byte[]> filter = UnaryOperator.identity();
	private final LinkedBlockingQueue<Byte> in;
	private final LinkedBlockingQueue<Byte> out;
	private final AtomicBoolean closed;

	private PipeChannel(LinkedBlockingQueue<Byte> in, LinkedBlockingQueue<Byte> out,
			AtomicBoolean closed) {
		this.in = in;
		this.out = out;
		this.closed = closed;
	}

	static PipeChannel[] pair() {
		LinkedBlockingQueue<Byte> a = new LinkedBlockingQueue<>();
		LinkedBlockingQueue<Byte> b = new LinkedBlockingQueue<>();
		AtomicBoolean closed = new AtomicBoolean();
		// The queues cross: end 0 reads a and writes b, end 1 reads b and writes a.
		return new PipeChannel[] { new PipeChannel(a, b, closed), new PipeChannel(b, a, closed) };
	}

	@Override
	public int read(byte[] buffer, int offset, int length, int timeout)
			throws InterruptedIOException {
		try {
			Byte b = in.poll(timeout, TimeUnit.MILLISECONDS);
			if (b == null) {
				// -1 only when closed and nothing came within the timeout; 0 means the timeout ran
				// out. Bytes still queued after close are still delivered.
				return closed.get() ? -1 : 0;
			}
			int count = 0;
			do {
				buffer[offset + count++] = b.byteValue();
			} while (count < length && (b = in.poll()) != null);
			return count;
		} catch (InterruptedException ex) {
			throw new InterruptedIOException();
		}
	}

	@Override
	public void write(byte[] data) {
		written.add(data);
		// The filter works on a clone, so filters that change bytes in place leave the recorded
		// array as written.
		for (byte b : filter.apply(data.clone())) {
			out.add(Byte.valueOf(b));
		}
	}

	@Override
	public void close() {
		// The flag is shared, so closing either end closes both.
		closed.set(true);
	}
}
