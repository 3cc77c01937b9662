package config;

import uk.co.norrotec.util.FormatException;

/**
 * Receives a value read from the configuration file.
 */
public interface ValueCallback {

    /**
     * @param value the value read; its type depends on the element that read it.
     * @throws FormatException if the value is not acceptable.
     */
    void accept(Object value) throws FormatException;
}
