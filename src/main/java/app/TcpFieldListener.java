package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Passes changes of the host and port fields on to the TCP panel's listeners.
 */
final class TcpFieldListener implements ChangeListener
{
    private TcpSocketPanel owner;

    TcpFieldListener(TcpSocketPanel outerInstance)
    {
        owner = outerInstance;
    }

    public final void onEvent(ChangeEvent event)
    {
        // The same event is passed on, so panel listeners see host and port edits as changes to
        // the panel.
        owner.listeners.fire(event);
    }
}
