package comms;

import java.io.Closeable;
import java.io.IOException;

/**
 * A byte channel to a peer, as a link opens it; the master's Transport and the slave's session
 * talk through one.
 */
public interface Channel extends Closeable {

	/**
	 * Reads up to length bytes, waiting at most timeout milliseconds (0: not at all) for the first.
	 *
	 * @return the number of bytes read, 0 if none came in time, -1 at the end of the stream
	 */
	int read(byte[] buffer, int offset, int length, int timeout) throws IOException;

	/**
	 * Takes the whole array; there is no offset, length or timeout, as read has.
	 */
	void write(byte[] data) throws IOException;
}
