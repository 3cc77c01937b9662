package app;

import app.event.ChangeEvent;
import app.event.ChangeListener;

final class StatusRefreshListener implements ChangeListener
{
    private SettingsView owner;

    StatusRefreshListener(SettingsView outerInstance)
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
