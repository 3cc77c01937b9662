package app;

import config.ValueCallback;

/**
 * Stores the parsed double in the setting.
 */
final class DoubleValueHandler implements ValueCallback {

    private Setting owner;

    DoubleValueHandler(Setting owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        owner.value = (Double) obj;
    }
}
