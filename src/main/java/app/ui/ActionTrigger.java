package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Pass the owner's window to its handler when an action occurs.
 */
final class ActionTrigger implements ActionListener
{
    private WindowDialog owner;

    ActionTrigger(WindowDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event)
    {
        // Hands the owner's window to its close listener.
        owner.listener.onCloseRequested(owner.host);
    }
}
