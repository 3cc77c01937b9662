package app;

import app.protocol.ProtocolException;

/**
 * The response a request expects, as read from the file: its data, extra data and value, or the
 * exception it expects instead. ResponseElement reads its children.
 */
final class ExpectedResponseElement {

    /** The most data bytes read. */
    final int maxLength;
    /** The radix the data bytes are written in. */
    final int radix;

    /**
     * All four start as null. The reader fills whichever parts the file holds, and the rest stay
     * null.
     */
    Integer value;
    byte[] data;
    byte[] extraData;
    ProtocolException error;

    ExpectedResponseElement(int maxLength, int radix) {
        this.maxLength = maxLength;
        this.radix = radix;
    }
}
