package app.xml;

import config.ValueCallback;
import uk.co.norrotec.util.FormatException;

/**
 * Reads an element's text and passes it on as a String.
 */
public final class StringElement extends ElementHandler {
    private final ValueCallback callback;

    public StringElement(ValueCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setText(String text) throws FormatException {
        // The text arrives trimmed, and an element with no text passes an empty string.
        callback.accept(text);
    }
}
