package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Enables Apply and Reset while a settings field, the mode among them, differs from its stored
 * setting.
 */
final class SettingsFieldListener implements ChangeListener {
    private GeneralSettingsPanel owner;

    SettingsFieldListener(GeneralSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(ChangeEvent event) {
        // Every field is checked again on each change, so undoing an edit disables the buttons
        // again.
        owner.setEnabledState(owner.hasChanges());
    }
}
