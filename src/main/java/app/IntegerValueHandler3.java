package app;

import config.ValueCallback;

/**
 * Stores the parsed integer as the object element's id.
 */
final class IntegerValueHandler3 implements ValueCallback {

    private ObjectElement owner;

    IntegerValueHandler3(ObjectElement owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        owner.id = (Integer) obj;
    }
}
