package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Enables Apply and Reset while the mode field differs from the stored mode.
 */
final class ModeFieldListener implements ChangeListener {
    private GeneralSettingsPanel owner;

    ModeFieldListener(GeneralSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(ChangeEvent event) {
        owner.setEnabledState(owner.hasChanges());
    }
}
