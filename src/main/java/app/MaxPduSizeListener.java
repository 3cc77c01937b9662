package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Shows the maximum PDU size when it changes.
 */
final class MaxPduSizeListener implements ChangeListener {
    private GeneralSettingsPanel owner;

    MaxPduSizeListener(GeneralSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(ChangeEvent event) {
        // Copies the option into the field, so a change made elsewhere, such as loading a file,
        // shows on the page.
        owner.maxPduSizeField.set(owner.maxPduSize.get());
    }
}
