/*
 * Action that sends the help browser back, by calling its goBack, whenever the action fires.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BackAction extends AbstractAction
{
    private HelpBrowser owner;

    BackAction(HelpBrowser owner, String name)
    {
        // The name becomes the action's display text.
        super(name);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event)
    {
        // Delegates to the owner's goBack.
        owner.goBack();
    }
}
