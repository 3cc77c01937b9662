package app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SendAction extends AbstractAction
{
    private ModsakLauncher owner;

    SendAction(ModsakLauncher outerInstance, String name)
    {
        super(name);
        
        owner = outerInstance;
    }

    public final void actionPerformed(final ActionEvent ev)
    {
        // Editing is stopped before the send, so any open edit ends first.
        owner.editor.commitEdit();
        owner.sender.actionPerformed(ev);
    }
}
