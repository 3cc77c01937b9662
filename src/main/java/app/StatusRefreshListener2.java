/*
 * Passes every event on to the controller's listeners. Before that, a non-adjusting event also
 * copies the current slave ID into the command panel.
 */
package app;

import event.ChangeEvent;
import event.ChangeListener;

final class StatusRefreshListener2 implements ChangeListener
{
    private CommandController owner;

    StatusRefreshListener2(CommandController outerInstance)
    {
        owner = outerInstance;
    }

    public final void onEvent(ChangeEvent event)
    {
        if (!event.isAdjusting())
            owner.commandPanel.setSlaveId((
                    (Integer)(owner.slaveId.get())).intValue());
        owner.listeners.fire(event);
    }
}
