package app;

import app.event.ChangeEvent;
import app.event.ChangeListener;

final class StatusListener implements ChangeListener {

    private CommandTab owner;

    StatusListener(CommandTab owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(ChangeEvent event) {
        // The slave ID is copied into the command panel only once editing has ended. The event is
        // still forwarded on every change.
        if (!event.isAdjusting()) {
            owner.commandPanel.setSlaveId(((Integer) owner.slaveIdField.getValue()).intValue());
        }
        owner.listeners.fireEvent(event);
    }
}
