/*
 * Formats log lines and passes them to a LogSink, with each kind of output gated by its own flag,
 * and every flag off at construction. log and logBytes go through write, which adds the prefix and
 * a time of day. debug and info format the time themselves, add no prefix and always pass a null
 * direction to the sink.
 */
package app.protocol;

import uk.co.norrotec.util.ByteUtil;

public final class Logger {

	private LogSink sink;
	private String prefix;
	private boolean mainEnabled;
	private boolean bytesEnabled;
	private boolean debugEnabled;
	private boolean infoEnabled;
	/**
	 * Set true in the constructor, and no method here changes it, so write always takes the
	 * timestamped branch.
	 */
	private boolean timeStampEnabled;

	public Logger(LogSink sink) {
		this.sink = sink;
		this.prefix = "";
		this.mainEnabled = false;
		this.bytesEnabled = false;
		this.debugEnabled = false;
		this.infoEnabled = false;
		this.timeStampEnabled = true;
	}

	public final void setEnabled(boolean value) {
		mainEnabled = value;
	}

	public final void setBytesEnabled(boolean value) {
		bytesEnabled = value;
	}

	public final void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public final void setDebugEnabled(boolean value) {
		debugEnabled = value;
	}

	public final void setInfoEnabled(boolean value) {
		infoEnabled = value;
	}

	public final boolean getEnabled() {
		return mainEnabled;
	}

	public final boolean getBytesEnabled() {
		return bytesEnabled;
	}

	public final boolean getDebugEnabled() {
		return debugEnabled;
	}

	public final boolean getInfoEnabled() {
		return infoEnabled;
	}

	/**
	 * The 1$ argument index reuses one millisecond value for hour, minute, second and millisecond,
	 * giving lines such as "14:03:07.042: " followed by the prefix and then the message.
	 */
	private void write(String direction, String message) {
		if (timeStampEnabled) {
			long now = System.currentTimeMillis();
			sink.write(direction,
					String.format("%1$tH:%1$tM:%1$tS.%1$tL: %2$s%3$s", now, prefix, message));
		} else {
			sink.write(direction, prefix + message);
		}
	}

	public final void log(String direction, String message) {
		if (mainEnabled) {
			write(direction, message);
		}
	}

	public final void logBytes(String direction, byte[] bytes, int offset, int length) {
		if (bytesEnabled) {
			// The direction goes into the text ahead of the hex dump of bytes[offset,
			// offset+length), while the sink's direction argument is null.
			write(null, direction + " " + ByteUtil.toHexString(bytes, offset, length));
		}
	}

	/**
	 * Unlike log, debug bypasses write, so the prefix is not added even though the time is.
	 */
	public final void debug(String message) {
		if (debugEnabled) {
			long now = System.currentTimeMillis();
			sink.write(null, String.format("%1$tH:%1$tM:%1$tS.%1$tL: %2$s", now, message));
		}
	}

	public final void info(String message) {
		if (infoEnabled) {
			long now = System.currentTimeMillis();
			sink.write(null, String.format("%1$tH:%1$tM:%1$tS.%1$tL: %2$s", now, message));
		}
	}
}
