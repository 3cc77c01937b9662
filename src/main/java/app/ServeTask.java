package app;

import java.io.IOException;

import app.ui.MessagePanel;
import modbus.SlaveSession;

/**
 * Server task: serves a slave session on an interface until the interface is closed.
 */
final class ServeTask implements Runnable
{
	private final Link link;
	private final SlaveSession session;
	private final MessagePanel log;

	ServeTask(final Link link, final SlaveSession session, final MessagePanel log)
	{
		this.link = link;
		this.session = session;
		this.log = log;
	}

	public final void run()
	{
		try
		{
			// This blocks on the executor's thread until the interface closes. An I/O error ends
			// serving and is shown in the status bar.
			link.serve(session);
		}
		catch (final IOException ex)
		{
			log.showThrowable(ex);
		}
	}
}
