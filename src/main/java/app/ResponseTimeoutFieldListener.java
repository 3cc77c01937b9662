/*
 * Copies the owner panel's response timeout value into its response timeout field on each change
 * event.
 */
package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Shows the response timeout when it changes.
 */
final class ResponseTimeoutFieldListener implements ChangeListener {
    private GeneralSettingsPanel owner;

    ResponseTimeoutFieldListener(GeneralSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(ChangeEvent event) {
        // The event's contents go unused; the current value is read from the owner at event time.
        owner.responseTimeoutField.set(owner.responseTimeout.get());
    }
}
