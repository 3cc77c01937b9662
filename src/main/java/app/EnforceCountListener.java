/*
 * Copies the enforce-count-limits value into its field on the general settings panel whenever that
 * value changes. The event itself is not read.
 */
package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Shows the enforce-count-limits flag when it changes.
 */
final class EnforceCountListener implements ChangeListener {
    private GeneralSettingsPanel owner;

    EnforceCountListener(GeneralSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(ChangeEvent event) {
        owner.enforceCountField.set(owner.enforceCount.get());
    }
}
