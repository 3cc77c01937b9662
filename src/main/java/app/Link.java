package app;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import app.ui.MessagePanel;
import comms.Channel;
import modbus.SlaveSession;

/**
 * A communication interface: opens the master's channel to a slave, or serves a slave session to
 * masters. One use at a time; close ends it.
 */
interface Link
{
	/**
	 * Open the channel to the slave.
	 * @param log where the connection is reported
	 * @return the open channel
	 * @throws IOException if the interface cannot be opened
	 */
	Channel open(MessagePanel log) throws IOException;

	/**
	 * Open the interface for masters and serve session on it in executor.
	 * @param executor runs the server
	 * @param session answers the requests
	 * @param log where server failures are reported
	 * @throws IOException if the interface cannot be opened
	 */
	void startServer(ExecutorService executor, SlaveSession session, MessagePanel log)
			throws IOException;

	/**
	 * Serve session until the interface is closed; run by the server task.
	 * @param session answers the requests
	 * @throws IOException if the interface fails
	 */
	void serve(SlaveSession session) throws IOException;

	/**
	 * Close whatever the interface has open; a server or a read waiting on it ends.
	 */
	void close();
}
