package app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stores the field values in the settings when every field is valid.
 */
final class ApplyListener implements ActionListener {
    private GeneralSettingsPanel owner;

    ApplyListener(GeneralSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Nothing is saved unless every field is valid, so a partial set is never stored.
        if (owner.isSettingsValid()) {
            owner.saveValues();
        }
    }
}
