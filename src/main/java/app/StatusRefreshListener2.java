package app;

import app.event.ChangeEvent;
import app.event.ChangeListener;

final class StatusRefreshListener2 implements ChangeListener
{
    private UdpSettings owner;

    StatusRefreshListener2(UdpSettings outerInstance)
    {
        owner = outerInstance;
    }

    public final void stateChanged(ChangeEvent event)
    {
        // The ID is copied only when adjusting has ended, but every event is still forwarded.
        if (!event.isAdjusting())
            owner.current.setId((
                    (Integer)(owner.idField.getValue())).intValue());
        owner.listeners.fire(event);
    }
}
