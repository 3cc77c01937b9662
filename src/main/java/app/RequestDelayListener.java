/*
 * Copies the owner panel's request delay value into its request delay field on each change event.
 */
package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Shows the request delay when it changes.
 */
final class RequestDelayListener implements ChangeListener {
    private GeneralSettingsPanel owner;

    RequestDelayListener(GeneralSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(ChangeEvent event) {
        // The event's contents go unused; the current value is read from the owner.
        owner.requestDelayField.set(owner.requestDelay.get());
    }
}
