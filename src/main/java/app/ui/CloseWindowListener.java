package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A window listener which responds to the [X] at the top right corner.
 */
final class CloseWindowListener extends WindowAdapter
{
    private HelpBrowser owner;

    CloseWindowListener(HelpBrowser owner)
    {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent event)
    {
        // Delegates to the owner's close.
        owner.close();
    }
}
