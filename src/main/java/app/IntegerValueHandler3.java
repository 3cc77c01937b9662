package app;

import config.ValueCallback;

/**
 * Stores the parsed integer in the value element.
 */
final class IntegerValueHandler3 implements ValueCallback {

    private ValueElement owner;

    IntegerValueHandler3(ValueElement owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        owner.value = (Integer) obj;
    }
}
