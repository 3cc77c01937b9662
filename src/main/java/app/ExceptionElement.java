package app;

import app.protocol.ProtocolException;
import app.xml.ElementHandler;
import app.xml.IntegerElement;
import config.ValueCallback;
import uk.co.norrotec.util.FormatException;

/**
 * Reads an exception code and passes on the ProtocolException it stands for: an error response
 * for a Modbus code, a local protocol error for code 0.
 */
final class ExceptionElement implements ValueCallback {

    private final ValueCallback callback;

    private ExceptionElement(ValueCallback callback) {
        this.callback = callback;
    }

    static ElementHandler create(ValueCallback callback) {
        // Codes run from 0 through 0xff, the range of one byte.
        return new IntegerElement(0, 0xff, new ExceptionElement(callback));
    }

    @Override
    public void accept(Object obj) throws FormatException {
        int code = (Integer) obj;
        // The last flag is true for every code but 0, which marks it as a Modbus error response
        // rather than a local error.
        callback.accept(new ProtocolException(code, null, null, code != 0));
    }
}
