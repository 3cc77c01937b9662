/*
 * Change listener for the controller's slave ID. Once an event is no longer adjusting, it copies
 * the ID into the command panel. It forwards every event to the controller's listeners.
 */
package app;

import event.ChangeEvent;
import event.ChangeListener;

final class CommandSlaveIdListener implements ChangeListener {

    private CommandController owner;

    CommandSlaveIdListener(CommandController owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(ChangeEvent event) {
        if (!event.isAdjusting()) {
            owner.commandPanel.setSlaveId(((Integer) owner.slaveId.get()).intValue());
        }
        // Forwarding happens even while the value is still adjusting, so downstream listeners see
        // each intermediate event.
        owner.listeners.fire(event);
    }
}
