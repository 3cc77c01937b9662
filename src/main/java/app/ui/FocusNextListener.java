package app.ui;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener for a text-entry field which moves the input
 * focus on to the next component if the entry is valid.
 */
final class FocusNextListener implements ActionListener
{
    private TextEntry owner;

    FocusNextListener(TextEntry owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event)
    {
        // Focus moves on only when the entry is valid, so invalid input keeps the caret in the
        // field.
        if (owner.isValid())
            KeyboardFocusManager.getCurrentKeyboardFocusManager().
                focusNextComponent();
    }
}
