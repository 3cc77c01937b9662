package app;

import config.ValueCallback;

/**
 * Stores the parsed flag in the flag element.
 */
final class BooleanValueHandler implements ValueCallback {
    private FlagElement owner;

    BooleanValueHandler(FlagElement owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        owner.flag = (Boolean) obj;
    }
}
