package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Reloads the fields from the settings when the context changes, for example after a
 * configuration is loaded.
 */
final class GeneralContextListener implements ChangeListener {
    private GeneralSettingsPanel owner;

    GeneralContextListener(GeneralSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(ChangeEvent event) {
        // Every field is reloaded from the settings, whatever the event.
        owner.loadValues();
    }
}
