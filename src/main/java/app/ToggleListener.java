package app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleListener implements ActionListener
{
    private InterfacePanel owner;

    ToggleListener(InterfacePanel outerInstance)
    {
        owner = outerInstance;
    }

    public final void actionPerformed(ActionEvent event)
    {
        // Reapplies the interface type only when hasChanges() is true; otherwise the action does
        // nothing.
        if (owner.hasChanges())
            owner.applyInterfaceType();
    }
}
