package app;

import event.ChangeEvent;
import event.ChangeListener;

final class ResetListener implements ChangeListener {
    private ResettableView owner;

    ResetListener(ResettableView owner) {
        this.owner = owner;
    }

    /**
     * Resets the view on any change event.
     */
    @Override
    public void onEvent(ChangeEvent event) {
        owner.reset();
    }
}
