package app;

import javax.swing.table.AbstractTableModel;

import event.ChangeEvent;
import event.ChangeListener;
import uk.co.norrotec.util.FormatException;

/** The table model of the register table: one row per register of the store, with the columns
* of the panel's column specifications (address, name, value, unit, type, radix, offset, scale,
* write).
*/
final class RegisterTableAdapter extends AbstractTableModel implements ChangeListener
{
	/** The panel, which holds the column specifications and the data type labels. */
	private final RegisterTablePanel owner;

	/** The register store. */
	private final RegisterStore registers;

	/** Construct.
	* @param panel The register table panel.
	* @param store The register store.
	*/
	RegisterTableAdapter(RegisterTablePanel panel, RegisterStore store)
	{
		owner = panel;
		registers = store;
		// The adapter stays registered for the life of the store.
		registers.addListener(this);
	}

	/** Show the store's registers afresh after a list change.
	* @param event The store's event.
	*/
	public final void onEvent(ChangeEvent event)
	{
		// Rows may have been added, moved or removed, so the whole table is refreshed, not single
		// rows.
		fireTableDataChanged();
	}

	public final int getRowCount()
	{
		return registers.size();
	}

	public final int getColumnCount()
	{
		return owner.columns.size();
	}

	public final String getColumnName(int column)
	{
		return spec(column).header;
	}

	public final Class getColumnClass(int column)
	{
		return spec(column).type;
	}

	public final boolean isCellEditable(int row, int column)
	{
		return spec(column).editable;
	}

	/** Get a column specification.
	* @param column The model index of the column.
	* @return its specification
	*/
	private ColumnSpec spec(int column)
	{
		return (ColumnSpec) owner.columns.get(column);
	}

	public final Object getValueAt(int row, int column)
	{
		Register register = registers.get(row);
		// The case numbers are model column indexes and must follow the order of the panel's
		// column specifications. Column 8, write, falls to default.
		switch (column)
		{
		case 0:
			return Integer.toString(register.getAddress());
		case 1:
			return register.getName();
		case 2:
			return register.getDisplayValue();
		case 3:
			return register.getUnits();
		case 4:
			return owner.dataTypeLabels[indexOf(register.getType())];
		case 5:
			return RadixSelector.formatRadix(register.getRadix());
		case 6:
			return Double.toString(register.getOffset());
		case 7:
			return Double.toString(register.getScale());
		default:
			return Boolean.valueOf(register.isWritable());
		}
	}

	public final void setValueAt(Object value, int row, int column)
	{
		Register register = registers.get(row);
		switch (column)
		{
		case 1:
			register.setName((String) value);
			break;
		case 2:
			// The formatter has already set the value as the edit was committed.
			break;
		case 3:
			register.setUnits((String) value);
			break;
		case 4:
			// No break: if labels repeat, the last match wins. A label matching none leaves the
			// type unchanged.
			for (int ii = 0; ii < owner.dataTypeLabels.length; ii++)
				if (owner.dataTypeLabels[ii].equals(value))
					register.setType(owner.dataTypes[ii]);
			break;
		case 5:
			try
			{
				register.setRadix(RadixSelector.parseRadix((String) value));
			}
			catch (FormatException ex)
			{
				// The editor only offers valid radixes.
				throw new IllegalStateException(ex);
			}
			break;
		case 6:
			// Text that is not a number throws NumberFormatException from parseDouble.
			register.setOffset(Double.parseDouble((String) value));
			break;
		case 7:
			register.setScale(Double.parseDouble((String) value));
			break;
		case 8:
			register.setWritable(((Boolean) value).booleanValue());
			break;
		default:
			break;
		}
		// Fired for every column, including those where nothing is set here.
		fireTableRowsUpdated(row, row);
	}

	/** Find a data type.
	* @param type The data type.
	* @return its index in the panel's data types
	*/
	private int indexOf(Object type)
	{
		int index = 0;
		// The type must be one of the panel's data types, the very same object. The loop compares
		// by identity and has no end check.
		while (owner.dataTypes[index] != type)
			index++;
		return index;
	}
}
