package app;

import config.ValueCallback;

/**
 * Stores the parsed slave ID in the request element.
 */
final class IntegerValueHandler implements ValueCallback {

    private RequestElement owner;

    IntegerValueHandler(RequestElement owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        owner.slaveId = (Integer) obj;
    }
}
