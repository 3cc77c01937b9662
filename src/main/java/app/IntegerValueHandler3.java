package app;

import app.xml.ValueReceiver;

/**
 * Stores the parsed integer in the value element.
 */
final class IntegerValueHandler3 implements ValueReceiver {

    private ValueElement owner;

    IntegerValueHandler3(ValueElement owner) {
        this.owner = owner;
    }

    @Override
    public void setValue(Object obj) {
        owner.value = (Integer) obj;
    }
}
