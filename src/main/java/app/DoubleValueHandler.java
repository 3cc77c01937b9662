package app;

import config.ValueCallback;

/**
 * Stores the parsed double in the owner of the number element handler.
 */
final class DoubleValueHandler implements ValueCallback {

    private NumberElementHandler owner;

    DoubleValueHandler(NumberElementHandler owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        owner.owner.value = (Double) obj;
    }
}
