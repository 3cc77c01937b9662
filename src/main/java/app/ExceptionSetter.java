package app;

import app.protocol.ProtocolException;
import config.ValueCallback;

/**
 * Stores the decoded exception in the expected response.
 */
final class ExceptionSetter implements ValueCallback {

    private ExpectedResponseElement owner;

    ExceptionSetter(ExpectedResponseElement owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        // The cast requires a ProtocolException, which is what ExceptionElement passes on.
        owner.error = (ProtocolException) obj;
    }
}
