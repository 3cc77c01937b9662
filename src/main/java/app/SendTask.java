package app;

/**
 * Send task: runs a worker on the send executor and tells it how it ended.
 */
final class SendTask implements Runnable
{
	private final Worker task;

	SendTask(final Worker task)
	{
		this.task = task;
	}

	public final void run()
	{
		try
		{
			// finish runs only when execute returns normally. fail receives any other exception.
			task.execute();
		}
		catch (final InterruptedException ex)
		{
			// Disconnected: the worker ends without a report.
			return;
		}
		catch (final Exception ex)
		{
			task.fail(ex);
			return;
		}
		task.finish();
	}
}
