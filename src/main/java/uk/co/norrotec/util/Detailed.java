package uk.co.norrotec.util;

/**
 * An exception which carries an optional help context.
 */
public interface Detailed {

    /**
     * @return  Help context identifier, such as "M010",
     *          or <code>null</code> if there is none.
     */
    public String getHint();
}
