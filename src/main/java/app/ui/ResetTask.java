package app.ui;

import java.awt.Cursor;

/**
 * Restore the scroll position, if any, and the default cursor.
 */
final class ResetTask implements Runnable
{
    private HelpBrowser owner;
    private Integer value;

    ResetTask(HelpBrowser owner, Integer value)
    {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run()
    {
        // A null value leaves the scroll position as it is. The cursor is always restored.
        if (value != null)
        {
            owner.scrollBar.setValue(value);
        }
        owner.editor.setCursor(Cursor.getDefaultCursor());
    }
}
