package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Tells the panel's listeners when its message group changes state, so the navigation tree
 * repaints the page's error colour.
 */
final class GroupListener implements ChangeListener {
    private GeneralSettingsPanel owner;

    GroupListener(GeneralSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(ChangeEvent event) {
        // The listeners are told on every state change of the group. The event itself is not
        // passed on.
        owner.notifyListeners();
    }
}
