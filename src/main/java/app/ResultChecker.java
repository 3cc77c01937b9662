package app;

/**
 * A request whose results compare their codes with the expected ones only when it asks for it:
 * the "Received Data: Check" setting of its page.
 */
abstract class ResultChecker
{
	/** Whether results compare their codes as well as their errors. */
	final boolean compareCodes;

	/**
	 * Set once at construction; results read it when comparing codes.
	 */
	ResultChecker(boolean compareCodes)
	{
		this.compareCodes = compareCodes;
	}
}
