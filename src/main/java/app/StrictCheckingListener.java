/*
 * Copies the panel's strict-checking value into its strict-checking field on each change event.
 */
package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Shows the strict-checking flag when it changes.
 */
final class StrictCheckingListener implements ChangeListener {
    private GeneralSettingsPanel owner;

    StrictCheckingListener(GeneralSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(ChangeEvent event) {
        // The event's content is ignored and the value is read again.
        owner.strictCheckingField.set(owner.strictChecking.get());
    }
}
