package app;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;

import app.ui.MessagePanel;
import comms.Channel;
import modbus.SlaveSession;

/**
 * UDP socket interface: the master sends to the host and port; the slave receives on them and
 * answers whoever sent the last datagram. The socket is the channel; a datagram is read out in as
 * many reads as the reader asks for.
 */
final class UdpInterface implements Link, Channel
{
	private final UdpSettings settings;
	private volatile DatagramSocket socket;

	/**
	 * Where writes go: the slave, or for the slave the master heard last.
	 */
	private volatile SocketAddress peer;
	/**
	 * The buffer is large enough for any UDP datagram, so receive never cuts one short.
	 */
	private final byte[] received = new byte[65536];
	/**
	 * The unread part of the last datagram runs from position up to length; when the two are
	 * equal, nothing is left.
	 */
	private int position;
	private int length;

	UdpInterface(final UdpSettings settings)
	{
		this.settings = settings;
	}

	public Channel open(final MessagePanel log) throws IOException
	{
		peer = new InetSocketAddress(settings.getHost(), settings.getPort());
		socket = new DatagramSocket();
		// Once connected, the socket receives datagrams only from the slave's address.
		socket.connect(peer);
		// Any bytes left over from an earlier session are dropped.
		position = length = 0;
		log.showInfo("Sending to " + settings.getHost() + ":" + settings.getPort());
		return this;
	}

	public void startServer(final ExecutorService executor, final SlaveSession session,
			final MessagePanel log) throws IOException
	{
		// An empty host receives on every local address.
		final String host = settings.getHost();
		socket = new DatagramSocket(host.isEmpty() ? new InetSocketAddress(settings.getPort())
				: new InetSocketAddress(host, settings.getPort()));
		position = length = 0;
		executor.execute(new ServeTask(this, session, log));
	}

	public void serve(final SlaveSession session) throws IOException
	{
		try
		{
			session.serve(this);
		}
		catch (final SocketException ex)
		{
			// Closing the interface ends the server.
			if (!socket.isClosed())
				throw ex;
		}
	}

	public int read(final byte[] buffer, final int offset, final int count, final int timeout)
			throws IOException
	{
		// A new datagram is received only after the previous one has been read out completely.
		if (position == length)
		{
			// A datagram socket cannot be asked without waiting, so "not at all" waits 1 ms.
			socket.setSoTimeout(Math.max(timeout, 1));
			final DatagramPacket packet = new DatagramPacket(received, received.length);
			try
			{
				socket.receive(packet);
			}
			catch (final SocketTimeoutException ex)
			{
				return 0;
			}
			// Replies go to whoever sent this datagram, so each answer reaches the master heard
			// last.
			peer = packet.getSocketAddress();
			position = 0;
			length = packet.getLength();
		}
		// For example, a 12-byte datagram read with a count of 7 gives 7 bytes, then 5.
		final int size = Math.min(count, length - position);
		System.arraycopy(received, position, buffer, offset, size);
		position += size;
		return size;
	}

	public void write(final byte[] data) throws IOException
	{
		socket.send(new DatagramPacket(data, data.length, peer));
	}

	public void close()
	{
		if (socket != null)
			socket.close();
	}
}
