package app;

import app.protocol.ProtocolException;
import config.ValueCallback;

/**
 * Stores the decoded exception in the request element.
 */
final class ErrorResponseHandler implements ValueCallback {

    private ResultElement owner;

    ErrorResponseHandler(ResultElement owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        owner.owner.errorResponse = (ProtocolException) obj;
    }
}
