package app;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;

import app.ui.MessagePanel;
import comms.Channel;
import modbus.SlaveSession;

/**
 * TCP socket interface: the master connects to the host and port; the slave listens on them and
 * serves one master connection at a time. The open connection is the channel.
 */
final class TcpInterface implements Link, Channel
{
	private final TcpSettings settings;
	private volatile ServerSocket server;
	private volatile Socket socket;

	TcpInterface(final TcpSettings settings)
	{
		this.settings = settings;
	}

	public Channel open(final MessagePanel log) throws IOException
	{
		final Socket connection = new Socket();
		// The socket is stored before connecting, so close can abort a connect that is still
		// waiting.
		socket = connection;
		connection.connect(new InetSocketAddress(settings.getHost(), settings.getPort()));
		// Nagle's algorithm is turned off so that each small Modbus frame goes out at once.
		connection.setTcpNoDelay(true);
		log.showInfo("Connected to " + settings.getHost() + ":" + settings.getPort());
		return this;
	}

	public void startServer(final ExecutorService executor, final SlaveSession session,
			final MessagePanel log) throws IOException
	{
		// An empty host listens on every local address.
		final String host = settings.getHost();
		server = new ServerSocket();
		server.bind(host.isEmpty() ? new InetSocketAddress(settings.getPort())
				: new InetSocketAddress(host, settings.getPort()));
		// Serving runs on the executor; this method returns as soon as the socket is bound.
		executor.execute(new ServeTask(this, session, log));
	}

	public void serve(final SlaveSession session) throws IOException
	{
		final ServerSocket listener = server;
		// Only one master is served at a time: the next accept waits until the current session
		// returns.
		while (!listener.isClosed())
		{
			try
			{
				socket = listener.accept();
				socket.setTcpNoDelay(true);
				session.serve(this);
			}
			catch (final SocketException ex)
			{
				// Closing the interface ends the server; a master that broke off its connection
				// only ends that connection.
				if (listener.isClosed())
					return;
			}
			finally
			{
				// The connection that just ended is closed before the next accept.
				if (socket != null)
					socket.close();
			}
		}
	}

	public int read(final byte[] buffer, final int offset, final int length, final int timeout)
			throws IOException
	{
		final Socket connection = socket;
		final InputStream input = connection.getInputStream();
		// A timeout of zero means "do not wait": return 0 at once when nothing is buffered,
		// because setSoTimeout(0) would block forever.
		if (timeout == 0 && input.available() == 0)
			return 0;
		connection.setSoTimeout(timeout);
		try
		{
			// At end of stream, the stream's -1 is passed on to the caller.
			return input.read(buffer, offset, length);
		}
		catch (final SocketTimeoutException ex)
		{
			// A timeout reads as zero bytes, not as an error.
			return 0;
		}
	}

	public void write(final byte[] data) throws IOException
	{
		socket.getOutputStream().write(data);
	}

	public void close()
	{
		try
		{
			// The server is closed first, which ends the serve loop, and then the open connection
			// is closed.
			if (server != null)
				server.close();
			if (socket != null)
				socket.close();
		}
		catch (final IOException ex)
		{
			// closed already
		}
	}
}
