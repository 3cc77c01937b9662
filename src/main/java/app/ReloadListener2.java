package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Reloads the command area on any change event.
 */
final class ReloadListener2 implements ChangeListener {
    private CommandController owner;

    ReloadListener2(CommandController owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(ChangeEvent event) {
        owner.reload();
    }

}
