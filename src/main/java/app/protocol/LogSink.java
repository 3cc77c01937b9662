package app.protocol;

/**
 * Receives the lines a Logger formats; the direction is null for byte dumps, debug and info lines.
 */
public interface LogSink {

	/**
	 * Called once per line; implementations must accept a null direction.
	 */
	void write(String direction, String message);
}
