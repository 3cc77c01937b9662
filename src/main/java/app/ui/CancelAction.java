/*
 * Action that empties the given message panel when fired; clear reschedules itself on the event
 * dispatch thread when needed.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction extends AbstractAction
{
    private MessagePanel owner;

    CancelAction(MessagePanel owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event)
    {
        owner.clear();
    }
}
