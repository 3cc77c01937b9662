package app;

/**
 * Operating modes of the backend.
 */
public enum ModeType
{
	/** Sends requests to a slave on the secondary interface. */
	master,
	/** Answers requests from a master on the primary interface. */
	slave,
	/** Watches the traffic on the primary interface without answering. */
	monitor
}
