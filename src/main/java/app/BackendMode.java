package app;

import java.io.IOException;

/**
 * One operating mode of the backend: starts and stops the interfaces the mode uses.
 */
interface BackendMode
{
	/**
	 * @return true if the mode sends requests
	 */
	boolean isMaster();

	/**
	 * @return true if the mode answers requests
	 */
	boolean isSlave();

	/**
	 * Open the interfaces of the mode.
	 * @throws IOException if an interface cannot be opened
	 */
	void start() throws IOException;

	/**
	 * Close the interfaces of the mode.
	 */
	void stop();
}
