package app;

import config.ValueCallback;

/**
 * Stores the parsed integer in the range element.
 */
final class IntegerValueHandler implements ValueCallback {

    private RangeElement owner;

    IntegerValueHandler(RangeElement owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        owner.value = (Integer) obj;
    }
}
