/*
 * Wraps another list cell renderer so that combo box items take the owning field's horizontal
 * alignment.
 */
package app.ui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;

/**
 * A list cell renderer which controls text field alignments
 * for items contained in a combo box.
 */
final class AlignedRenderer implements ListCellRenderer
{
    private ListCellRenderer delegate;
    private ObjectComboField owner;

    AlignedRenderer(ObjectComboField owner, ListCellRenderer delegate)
    {
        this.owner = owner;
        this.delegate = delegate;
    }

    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus)
    {
        // Separator items are returned as their own component, so they draw as a line and never
        // reach the delegate.
        if (value instanceof JSeparator)
            return (JSeparator)value;
        Component component = delegate.getListCellRendererComponent(
            list, value, index, isSelected, cellHasFocus);
        // Only labels can be aligned; any other component from the delegate is returned as it
        // came.
        if (component instanceof JLabel)
            ((JLabel)component).setHorizontalAlignment(owner.alignment);
        return component;
    }
}
