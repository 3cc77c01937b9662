package app;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the backend status listeners and sends them each new status.
 */
final class StatusNotifier
{
	/**
	 * The list is copy-on-write, so a listener can be added while a status is being sent without
	 * disturbing the loop.
	 */
	private final List<BackendStatusListener> listeners = new CopyOnWriteArrayList<>();

	/**
	 * @param listener listener to add
	 */
	void addListener(final BackendStatusListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * @param status status to send to every listener
	 */
	void publish(final BackendStatus status)
	{
		for (final BackendStatusListener listener : listeners)
			listener.statusChanged(status);
	}
}
