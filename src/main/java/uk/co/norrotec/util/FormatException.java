package uk.co.norrotec.util;

/**
 * Exception for formatting errors.
 */
public final class FormatException extends Exception implements Detailed {

    /** Optional additional information. */
    private final String hint;

    /**
     * Construct an exception with no hint.
     */
    public FormatException(String message) {
        super(message);
        // A null hint means no additional information; callers of getHint must allow for it.
        this.hint = null;
    }

    /**
     * Construct an exception with a hint.
     */
    public FormatException(String hint, String message) {
        super(message);
        this.hint = hint;
    }

    @Override
    public final String getHint() {
        return hint;
    }
}
