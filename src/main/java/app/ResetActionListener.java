package app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Discards the edits and shows the stored settings again.
 */
final class ResetActionListener implements ActionListener {
    private GeneralSettingsPanel owner;

    ResetActionListener(GeneralSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Reloads the stored values and overwrites any unsaved field edits.
        owner.loadValues();
    }
}
