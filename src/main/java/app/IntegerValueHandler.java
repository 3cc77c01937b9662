package app;

import app.xml.ValueReceiver;

/**
 * Stores the parsed integer in the range element.
 */
final class IntegerValueHandler implements ValueReceiver {

    private RangeElement owner;

    IntegerValueHandler(RangeElement owner) {
        this.owner = owner;
    }

    @Override
    public void setValue(Object obj) {
        owner.value = (Integer) obj;
    }
}
