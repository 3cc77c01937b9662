package app;

import config.ValueCallback;

/**
 * Stores the parsed integer as the object element's id.
 */
final class ObjectIdHandler implements ValueCallback {

    private ObjectElement owner;

    ObjectIdHandler(ObjectElement owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        // Set before end(), which rejects the object if this never runs.
        owner.id = (Integer) obj;
    }
}
