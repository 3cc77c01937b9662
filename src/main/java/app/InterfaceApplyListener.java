package app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the interface panel's fields to the settings when the apply action fires.
 */
final class InterfaceApplyListener implements ActionListener
{
    private InterfacePanel owner;

    InterfaceApplyListener(InterfacePanel outerInstance)
    {
        owner = outerInstance;
    }

    public final void actionPerformed(ActionEvent event)
    {
        // Stores the fields in the settings only when every field is valid.
        if (owner.validateFields())
            owner.applySettings();
    }
}
