package app;

import config.ValueCallback;

/**
 * Sets the parsed integer straight into the end-of-message timeout.
 */
final class EomTimeoutHandler implements ValueCallback {

    private ConnectionSettingsHandler owner;

    EomTimeoutHandler(ConnectionSettingsHandler owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        // IntegerElement has already limited the value to 1 through 10000, so no check is repeated
        // here.
        owner.owner.setEomTimeout((Integer) obj);
    }
}
