package app;

import app.event.ChangeEvent;
import app.event.ChangeListener;

/**
 * Reloads the request table on any change event.
 */
final class ReloadListener2 implements ChangeListener {
    private RequestTable owner;

    ReloadListener2(RequestTable owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(ChangeEvent event) {
        owner.reload();
    }

}
