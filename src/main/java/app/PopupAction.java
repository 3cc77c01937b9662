package app;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

/**
 * Shows the register table's popup menu from the keyboard, below the selected cell, or at the
 * table's top left when nothing is selected.
 */
final class PopupAction extends AbstractAction
{
	private RegisterTablePanel owner;
	private JPopupMenu menu;

	PopupAction(RegisterTablePanel panel, JPopupMenu popupMenu)
	{
		owner = panel;
		menu = popupMenu;
	}

	public final void actionPerformed(ActionEvent event)
	{
		int row = owner.table.getSelectedRow();
		// With no selected row the menu opens at the table's top left; with no selected column,
		// column 0's cell is used.
		Rectangle cell = row < 0 ? new Rectangle()
			: owner.table.getCellRect(row, Math.max(owner.table.getSelectedColumn(), 0), true);
		menu.show(owner.table, cell.x, cell.y + cell.height);
	}
}
