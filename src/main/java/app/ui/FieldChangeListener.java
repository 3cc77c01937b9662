package app.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A document listener to respond to edits in a combo box field.
 */
final class FieldChangeListener implements DocumentListener
{
    private ComboField owner;

    FieldChangeListener(ComboField owner)
    {
        this.owner = owner;
    }

    /**
     * Attribute-only changes are ignored. Only inserts and removals count as text edits.
     */
    public void changedUpdate(DocumentEvent event)
    {
    }

    public void insertUpdate(DocumentEvent event)
    {
        // Inserts and removals both report a text change.
        ComboField.editorChanged(owner);
    }

    public void removeUpdate(DocumentEvent event)
    {
        ComboField.editorChanged(owner);
    }
}
