/*
 * Parses space-separated numbers in the given radix into a byte array and hands it to the
 * callback, rejecting too many values or any outside 0 to 255.
 */
package app.xml;

import config.ValueCallback;
import uk.co.norrotec.util.FormatException;

/**
 * Reads up to maxLength byte values, separated by spaces and written in the given radix, and
 * passes them on as a byte[].
 */
public final class BytesElement extends ElementHandler {
    private final int maxLength;
    private final int radix;
    private final ValueCallback callback;

    public BytesElement(int maxLength, int radix, ValueCallback callback) {
        this.maxLength = maxLength;
        this.radix = radix;
        this.callback = callback;
    }

    @Override
    public void setText(String text) throws FormatException {
        // Empty text gives an empty array, because splitting an empty string would yield one empty
        // part.
        String[] parts = text.isEmpty() ? new String[0] : text.split("\\s+");
        if (parts.length > maxLength) {
            throw new FormatException("More than " + maxLength + " bytes");
        }
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            int value;
            try {
                value = Integer.parseInt(parts[i], radix);
            } catch (NumberFormatException e) {
                // An unparsable part becomes -1 so the range check below reports it; "-5", or
                // "100" in radix 16 (256), fails there too.
                value = -1;
            }
            if (value < 0 || value > 0xff) {
                throw new FormatException("Not a byte: '" + parts[i] + "'");
            }
            bytes[i] = (byte) value;
        }
        callback.accept(bytes);
    }
}
