package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Selects and shows the table row of the store's current register when it changes. A row that is
 * already selected is left alone, so a multiple selection made in the table stays.
 */
final class ListChangeListener implements ChangeListener
{
	private RegisterTablePanel owner;
	private RegisterStore registers;

	ListChangeListener(RegisterTablePanel panel, RegisterStore store)
	{
		owner = panel;
		registers = store;
	}

	public final void onEvent(final ChangeEvent event)
	{
		Register register = (Register) registers.getCurrent().get();
		// A null current register, or one the store does not hold, gives row -1 and clears the
		// selection.
		int row = register == null ? -1 : registers.indexOf(register);
		if (row < 0)
			owner.table.clearSelection();
		else if (!owner.table.isRowSelected(row))
		{
			// Replace the selection with this one row and scroll it into view.
			owner.table.setRowSelectionInterval(row, row);
			owner.table.scrollRectToVisible(owner.table.getCellRect(row, 0, true));
		}
	}
}
