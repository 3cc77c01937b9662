package app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Makes the register at the table's selected row the store's current register, or none when no
 * row is selected.
 */
final class SelectionListener implements ListSelectionListener
{
	private RegisterTablePanel owner;
	private RegisterStore registers;

	SelectionListener(RegisterTablePanel panel, RegisterStore store)
	{
		owner = panel;
		registers = store;
	}

	public final void valueChanged(ListSelectionEvent event)
	{
		// Skips the intermediate events of a drag and applies only the settled selection.
		if (event.getValueIsAdjusting())
			return;
		int row = owner.table.getSelectedRow();
		// -1 means no row is selected, and then the current register becomes null.
		registers.getCurrent().set(row < 0 ? null : registers.get(row));
	}
}
