package app.xml;

import config.ValueCallback;
import uk.co.norrotec.util.FormatException;

/**
 * Reads an element's text as a decimal integer from min to max and passes it on as an Integer.
 */
public final class IntegerElement extends ElementHandler {
    private final int min;
    private final int max;
    private final ValueCallback callback;

    public IntegerElement(int min, int max, ValueCallback callback) {
        this.min = min;
        this.max = max;
        this.callback = callback;
    }

    @Override
    public void setText(String text) throws FormatException {
        int value;
        try {
            // Integer.parseInt takes an optional sign but no spaces or "0x"; the reader passes the
            // text already trimmed.
            value = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new FormatException("Not a number: '" + text + "'");
        }
        // Both ends are inclusive: with min 1 and max 10, 10 passes and 11 fails.
        if (value < min || value > max) {
            throw new FormatException("Value " + value + " outside " + min + " to " + max);
        }
        callback.accept(value);
    }
}
