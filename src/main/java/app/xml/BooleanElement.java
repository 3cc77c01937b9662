/*
 * Checks that an element's text is exactly true or false and hands the matching Boolean to the
 * callback.
 */
package app.xml;

import config.ValueCallback;
import uk.co.norrotec.util.FormatException;

/**
 * Reads "true" or "false" and passes it on as a Boolean.
 */
public final class BooleanElement extends ElementHandler {
    private final ValueCallback callback;

    public BooleanElement(ValueCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setText(String text) throws FormatException {
        // Case counts, so "True" or "1" is rejected before any value reaches the callback.
        if (!text.equals("true") && !text.equals("false")) {
            throw new FormatException("Not true or false: '" + text + "'");
        }
        callback.accept(Boolean.valueOf(text));
    }
}
