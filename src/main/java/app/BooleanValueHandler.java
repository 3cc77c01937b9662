/*
 * Callback that casts each value it receives to Boolean and stores it in the owning setting's
 * value field.
 */
package app;

import config.ValueCallback;

final class BooleanValueHandler implements ValueCallback {
    private Setting owner;

    BooleanValueHandler(Setting owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        owner.value = (Boolean) obj;
    }
}
