/*
 * Forwards every text insertion and removal in a document to the owning model's documentChanged.
 */
package app.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DocumentChangeListener implements DocumentListener
{
    private TextFieldModel owner;

    DocumentChangeListener(TextFieldModel owner)
    {
        this.owner = owner;
    }

    /**
     * Attribute-only changes leave the text as it was, so they are ignored.
     */
    @Override
    public void changedUpdate(DocumentEvent event)
    {
    }

    @Override
    public void insertUpdate(DocumentEvent event)
    {
        owner.documentChanged();
    }

    @Override
    public void removeUpdate(DocumentEvent event)
    {
        owner.documentChanged();
    }
}
