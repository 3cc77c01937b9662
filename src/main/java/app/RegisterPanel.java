package app;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import event.ChangeListener;
import event.Notifier;
import event.ThreadChecker;
import app.ui.EditTable;
import app.ui.MessagePanel;
import app.ui.TableTextEditor;
import app.ui.ValueFormatter;
import uk.co.norrotec.util.FormatException;

/**
 * A titled table of register values, editable if its block is. A value that does not parse is
 * refused with a message and stays in the editor.
 */
@SuppressWarnings("serial")
public final class RegisterPanel extends JPanel implements ValueFormatter, TableModelListener
{
    private final RegisterBlock block;
    private final MessagePanel messages;
    private final EditTable table;
    private final JLabel label;
    private final Notifier listeners;

    /**
     * @param title the title above the table
     * @param block the values shown
     * @param messages where errors are shown
     * @param rows the number of rows visible
     */
    public RegisterPanel(String title, RegisterBlock block, MessagePanel messages, int rows)
    {
        ThreadChecker.check();
        this.block = block;
        this.messages = messages;
        listeners = new Notifier();
        setLayout(new BorderLayout());

        table = new EditTable(block);
        TableTextEditor editor = new TableTextEditor(listeners);
        editor.setFormatter(this);
        table.setDefaultEditor(String.class, editor);
        table.getTableHeader().setReorderingAllowed(false);
        // Each column gets 20 pixels more than the block's width for it.
        for (int i = 0; i < block.getColumnCount(); i++)
            table.getColumnModel().getColumn(i).setPreferredWidth(block.getColumnWidth(i) + 20);
        // The viewport shows the given number of rows at the table's full width.
        table.setPreferredScrollableViewportSize(new Dimension(
                table.getPreferredSize().width, rows * table.getRowHeight()));
        // Listening to the block lets single-row edits reach this panel's listeners.
        block.addTableModelListener(this);

        label = new JLabel(title + ":");
        // Lets the label's mnemonic move the focus to the table.
        label.setLabelFor(table);
        add(label, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * @param mnemonic the key that moves the focus to the table
     */
    public final void setMnemonic(int mnemonic)
    {
        label.setDisplayedMnemonic(mnemonic);
    }

    /**
     * @param listener told of edits
     */
    public final void addListener(ChangeListener listener)
    {
        listeners.addListener(listener);
    }

    @Override
    public final void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        label.setEnabled(enabled);
        // JPanel.setEnabled does not pass on to children, so the label and table are set here.
        table.setEnabled(enabled);
    }

    /**
     * Ends an edit in progress.
     * @return false if the value being edited is refused
     */
    public final boolean commitEdit()
    {
        // True when nothing is being edited; stopCellEditing returns false when the editor refuses
        // the value.
        return !table.isEditing() || table.getCellEditor().stopCellEditing();
    }

    /**
     * Drops an edit in progress.
     */
    public final void cancelEdit()
    {
        if (table.isEditing())
            table.getCellEditor().cancelCellEditing();
    }

    /**
     * Checks the text of the cell being edited; while typing it is not checked.
     */
    public final String format(String text, int row, int column, boolean typing)
    {
        // Not checked while typing, so partial text such as "-" is not refused.
        if (typing)
            return text;
        try
        {
            // formatValue stores the value in the block as well as formatting it.
            text = block.formatValue(text, row, column);
            messages.clear();
            return text;
        }
        catch (FormatException ex)
        {
            messages.showThrowable(ex);
            // null refuses the edit, so the text stays in the editor with the message shown.
            return null;
        }
    }

    public final void tableChanged(TableModelEvent e)
    {
        // Only a user edit changes a single row; the block's setters change the whole table.
        if (e.getFirstRow() == e.getLastRow() && e.getFirstRow() >= 0)
            listeners.fire(this, false);
    }
}
