package app;

import app.xml.ValueReceiver;

/**
 * Sets the parsed integer straight into the value field.
 */
final class IntegerValueHandler4 implements ValueReceiver {

    private ValueElementHandler owner;

    IntegerValueHandler4(ValueElementHandler owner) {
        this.owner = owner;
    }

    @Override
    public void setValue(Object obj) {
        owner.owner.valueField.setValue((Integer) obj);
    }
}
