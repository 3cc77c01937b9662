/*
 * Swing action that passes the selected row index plus one to RegisterTablePanel.moveRow, so row 2
 * gives 3. With no selection, getSelectedRow returns -1 and nothing happens.
 */
package app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RowUpAction extends AbstractAction
{
    private RegisterTablePanel owner;

    RowUpAction(RegisterTablePanel outerInstance, String name)
    {
        super(name);
        owner = outerInstance;
    }

    public final void actionPerformed(ActionEvent event)
    {
        int         row;
        
        row = owner.table.getSelectedRow();
        if (row >= 0)
            RegisterTablePanel.moveRow(owner, row + 1);
    }
}
