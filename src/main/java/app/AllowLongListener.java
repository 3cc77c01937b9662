/*
 * Copies the allow-long setting of a GeneralSettingsPanel into its field on each change event, so
 * that the field follows the setting.
 */
package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Shows the allow-long-messages flag when it changes.
 */
final class AllowLongListener implements ChangeListener {
    private GeneralSettingsPanel owner;

    AllowLongListener(GeneralSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(ChangeEvent event) {
        owner.allowLongField.set(owner.allowLong.get());
    }
}
