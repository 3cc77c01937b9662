package app;

import app.protocol.ProtocolException;

/**
 * The response to Get Comm Event Counter (function 11): a status word and an event count.
 */
final class CommEventCounterResponse implements Response
{
	private final int status;
	private final int eventCount;
	private final ProtocolException error;

	CommEventCounterResponse(int status, int eventCount, ProtocolException error)
	{
		this.status = status;
		this.eventCount = eventCount;
		// error is null when the slave answered; otherwise status and count are not from the
		// slave.
		this.error = error;
	}

	/**
	 * @return 0 if the slave is idle, 0xffff if it is busy
	 */
	final int getStatus()
	{
		return status;
	}

	final int getEventCount()
	{
		return eventCount;
	}

	public final ProtocolException getError()
	{
		return error;
	}
}
