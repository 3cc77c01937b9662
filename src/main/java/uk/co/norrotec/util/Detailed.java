package uk.co.norrotec.util;

/**
 * An exception that carries a help id besides its message.
 */
public interface Detailed {

    /**
     * @return the help id, or null.
     */
    String getHint();
}
