/*
 * Copies the owner panel's slave ID value into its slave ID field on each change event.
 */
package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Shows the slave ID when it changes.
 */
final class SlaveIdFieldListener implements ChangeListener {
    private GeneralSettingsPanel owner;

    SlaveIdFieldListener(GeneralSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(ChangeEvent event) {
        // The event's contents go unused; the current value is read from the owner.
        owner.slaveIdField.set(owner.slaveId.get());
    }
}
