package app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Shows the register table's popup menu on the platform's popup trigger. A trigger on an
 * unselected row selects that row first, so the menu acts on the row under the pointer.
 */
final class PopupMouseListener extends MouseAdapter
{
	private RegisterTablePanel owner;
	private JPopupMenu menu;

	PopupMouseListener(RegisterTablePanel panel, JPopupMenu popupMenu)
	{
		owner = panel;
		menu = popupMenu;
	}

	/**
	 * Both press and release are checked, because platforms differ in which one is the popup
	 * trigger.
	 */
	public final void mousePressed(MouseEvent e)
	{
		showMenu(e);
	}

	public final void mouseReleased(MouseEvent e)
	{
		showMenu(e);
	}

	private void showMenu(MouseEvent e)
	{
		if (!e.isPopupTrigger())
			return;
		// On any other component the menu opens without changing the table's selection.
		if (e.getComponent() == owner.table)
		{
			int row = owner.table.rowAtPoint(e.getPoint());
			if (row >= 0 && !owner.table.isRowSelected(row))
				owner.table.setRowSelectionInterval(row, row);
		}
		menu.show(e.getComponent(), e.getX(), e.getY());
	}
}
