/*
 * Change listener that copies the stored retry count back into the retries field whenever that
 * setting changes.
 */
package app;

import event.ChangeEvent;
import event.ChangeListener;

final class RetriesFieldListener implements ChangeListener {
    private GeneralSettingsPanel owner;

    RetriesFieldListener(GeneralSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(ChangeEvent event) {
        owner.retriesField.set(owner.retryCount.get());

    }
}
