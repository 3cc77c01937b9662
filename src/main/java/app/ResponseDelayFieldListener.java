/*
 * Copies the owner panel's response delay value into its response delay field on each change
 * event.
 */
package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Shows the response delay when it changes.
 */
final class ResponseDelayFieldListener implements ChangeListener {
    private GeneralSettingsPanel owner;

    ResponseDelayFieldListener(GeneralSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(ChangeEvent event) {
        // The event's contents go unused; the current value is read from the owner at event time.
        owner.responseDelayField.set(owner.responseDelay.get());
    }
}
