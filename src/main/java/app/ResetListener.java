package app;

import app.event.ChangeEvent;
import app.event.ChangeListener;

final class ResetListener implements ChangeListener {
    private ControlPanel owner;

    ResetListener(ControlPanel owner) {
        this.owner = owner;
    }

    /**
     * Resets the control panel on any change event.
     */
    @Override
    public void onEvent(ChangeEvent event) {
        owner.reset();
    }
}
