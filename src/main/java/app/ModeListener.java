/*
 * Copies the general settings panel's mode value into its mode field on each change event,
 * ignoring what the event carries.
 */
package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Shows the mode when it changes.
 */
final class ModeListener implements ChangeListener {
    private GeneralSettingsPanel owner;

    ModeListener(GeneralSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(ChangeEvent event) {
        owner.modeField.set(owner.mode.get());
    }
}
