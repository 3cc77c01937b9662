package app;

import config.ValueCallback;

/**
 * Stores the decoded bytes in the data element owner's owner, without copying them.
 */
final class ByteArrayValueHandler implements ValueCallback {
    private DataElementHandler owner;

    ByteArrayValueHandler(DataElementHandler owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        owner.owner.data = (byte[]) obj;
    }
}
