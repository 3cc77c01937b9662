package app;

import config.ValueCallback;

/**
 * Sets the parsed integer straight into the value field.
 */
final class IntegerValueHandler4 implements ValueCallback {

    private ValueElementHandler owner;

    IntegerValueHandler4(ValueElementHandler owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        owner.owner.valueField.setValue((Integer) obj);
    }
}
