package app.ui;

/** Interface for opening a help page at an anchor.
 */
public interface MessageSink {
	void report(String page, String anchor);
}
