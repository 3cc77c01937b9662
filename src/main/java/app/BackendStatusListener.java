package app;

/**
 * Receives the state of the backend when it changes.
 */
public interface BackendStatusListener
{
	/**
	 * Called on the thread that changed the state.
	 * @param status new state
	 */
	void statusChanged(BackendStatus status);
}
