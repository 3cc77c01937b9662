package app.ui;

/** Interface for displaying error messages.
 */
public interface MessageSink {
	/**
	 * severity is a free-form string passed through unchanged.
	 */
	void report(String severity, String message);
}
