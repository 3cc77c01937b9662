package app;

import app.xml.ValueReceiver;

/**
 * Stores the decoded bytes in the data element owner's owner, without copying them.
 */
final class ByteArrayValueHandler implements ValueReceiver {
    private DataElementHandler owner;

    ByteArrayValueHandler(DataElementHandler owner) {
        this.owner = owner;
    }

    @Override
    public void setValue(Object obj) {
        owner.owner.data = (byte[]) obj;
    }
}
