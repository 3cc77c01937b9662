/*
 * Change listener that reloads the command controller on every event, ignoring the event's
 * contents.
 */
package app;

import event.ChangeEvent;
import event.ChangeListener;

final class ReloadListener implements ChangeListener {
    private CommandController owner;

    ReloadListener(CommandController owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(ChangeEvent event) {
        owner.reload();
    }

}
