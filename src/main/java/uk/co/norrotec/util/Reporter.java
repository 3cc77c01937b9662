package uk.co.norrotec.util;

/**
 * Report errors to the user.
 */
public interface Reporter {

    /**
     * Report an error.
     * @param  id       Help context identifier, or <code>null</code>.
     * @param  message  Error message.
     */
    public void report(String id, String message);
}
