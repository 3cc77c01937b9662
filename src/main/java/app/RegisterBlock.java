package app;

import java.util.Arrays;

import event.ThreadChecker;
import app.protocol.AddressMap;
import uk.co.norrotec.util.FormatException;
import uk.co.norrotec.util.Quantity;
import uk.co.norrotec.util.Unit;

/** A table model for a block of register values, all of one unit and shown in one radix.
 * Each value takes the registers of its unit (4 for 64-bit, 2 for 32-bit units, else 1), so the
 * address of a row follows from the block's address.
 */
public final class RegisterBlock extends RegisterTableModel
{
	/** The address of the first value */
	private int address;

	/** The unit of the values */
	private Unit unit;

	/** The radix the values are shown and entered in */
	private int radix;

	/** The values */
	private Quantity[] values;

	/** The expected values */
	private Quantity[] expectedValues;

	/** Construct a block of zero values.

	* @param format The register store's address map. Values are shown by unit and radix
	* alone, so it is not kept.
	* @param address0 The address of the first value.
	* @param unit0 The unit of the values.
	* @param radix0 The radix the values are shown in.
	* @param count The number of values.
	* @param editable True if the values can be edited.
	* @param withExpected Flag indicating if an expected value column is present.
	*/
	public RegisterBlock(AddressMap format, Integer address0, Unit unit0, Integer radix0,
		Integer count, boolean editable, boolean withExpected)
	{
		super(editable, withExpected);
		address = address0.intValue();
		unit = unit0;
		radix = radix0.intValue();
		// The array holds nulls until clearValues fills it, which needs the unit set first.
		values = new Quantity[count.intValue()];
		expectedValues = new Quantity[0];
		clearValues();
	}

	/** Get the number of rows.
	* @return the row count
	*/
	public int getRowCount()
	{
		// With the expected column the rows cover the longer list; the shorter one shows blanks.
		return threeColumns ? Math.max(values.length, expectedValues.length) : values.length;
	}

	/** Get a value as text.
	* @param rowIndex The row index
	* @param columnIndex The column index
	* @return The text value
	*/
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		ThreadChecker.check();
		if (columnIndex == 0)
			return Integer.toString(address + rowIndex * span(unit));
		// With three columns, column 1 is expected and column 2 actual; otherwise column 1 holds
		// the values.
		Quantity[] column = threeColumns && columnIndex == 1 ? expectedValues : values;
		return rowIndex < column.length ? column[rowIndex].format(radix) : "";
	}

	/** Set the value of the selected cell.
	@param text0 The new value,
	@param row0 The grid row.
	@param column0 The grid column
	@return The new value as shown
	@throws FormatException If the text is not a value of the unit in the radix.
	*/
	@Override
	public final String formatValue(String text0, int row0, int column0)
		throws FormatException
	{
		ThreadChecker.check();
		// The address column is not edited; its text comes back unchanged.
		if (column0 == 0)
			return text0;
		Quantity value = unit.parse(text0, radix);
		if (threeColumns && column0 == 1)
			expectedValues[row0] = value;
		else
			values[row0] = value;
		return value.format(radix);
	}

	/** Set the value of the selected cell.
	@param aValue The new value,
	@param rowIndex The grid row.
	@param columnIndex The grid column
	*/
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		try
		{
			formatValue((String) aValue, rowIndex, columnIndex);
			fireTableCellUpdated(rowIndex, columnIndex);
		}
		catch (FormatException ex)
		{
			// setValueAt cannot throw a checked exception, so a format error becomes unchecked.
			throw new IllegalStateException(ex);
		}
	}

	/** Check if a value differs from the expected one.
	* @param rowIndex The index of the row
	* @param columnIndex The index of the column.
	* @return True if the actual value differs, false if not.
	*/
	@Override
	public final boolean isValidValue(int rowIndex, int columnIndex)
	{
		// Only the actual column of a three-column table is ever marked.
		if (!threeColumns || columnIndex != 2)
			return false;
		// A row present in only one of the lists counts as differing.
		if (rowIndex >= values.length || rowIndex >= expectedValues.length)
			return rowIndex < values.length || rowIndex < expectedValues.length;
		return !values[rowIndex].equals(expectedValues[rowIndex]);
	}

	/** Set the radix.
	@param radix0 The radix: 10, 0, 16, 8 or 2.
	*/
	public final void setRadix(int radix0)
	{
		// Values are kept; only their display changes.
		radix = radix0;
		fireTableDataChanged();
	}

	/** Set the start address.
	@param address0 The address of the first value.
	*/
	public final void setAddress(int address0)
	{
		// Only the row addresses change; values stay.
		address = address0;
		fireTableDataChanged();
	}

	/** Set the unit, converting the values; one that does not fit becomes 0.
	@param unit0 The unit.
	*/
	public final void setUnit(Unit unit0)
	{
		// Set first, so the zeros and conversions below use the new unit.
		unit = unit0;
		for (int i = 0; i < values.length; i++)
		{
			try
			{
				// A value convert refuses with IllegalArgumentException is zeroed, not dropped.
				values[i] = unit.convert(values[i]);
			}
			catch (IllegalArgumentException ex)
			{
				values[i] = unit.zero();
			}
		}
		fireTableDataChanged();
	}

	/** Resize the values, keeping the leading ones and padding with zeros.
	@param count The new number of values.
	*/
	public final void setCount(int count)
	{
		int old = values.length;
		// copyOf truncates or pads with nulls, and the loop zeroes the new ones; shrinking then
		// growing loses the dropped values.
		values = Arrays.copyOf(values, count);
		for (int i = old; i < count; i++)
			values[i] = unit.zero();
		fireTableDataChanged();
	}

	/** Set every value to zero, keeping the number of values. */
	public final void clearValues()
	{
		// One zero Quantity is shared by every entry.
		Arrays.fill(values, unit.zero());
		fireTableDataChanged();
	}

	/** Set the values; their number sets the row count.
	@param values0 The new values.
	*/
	public final void setValues(Quantity[] values0)
	{
		// The array is kept, not copied, so the caller's array becomes the block's values.
		values = values0;
		fireTableDataChanged();
	}

	/** Get the values.
	@return A copy of the values.
	*/
	public final Quantity[] getValues()
	{
		// A copy of the array, so callers cannot change the values without a table event.
		return values.clone();
	}

	/** Clear the expected values. */
	public final void clearExpectedValues()
	{
		expectedValues = new Quantity[0];
		fireTableDataChanged();
	}

	/** Set the expected values.
	@param values0 The new values.
	*/
	public final void setExpectedValues(Quantity[] values0)
	{
		// Kept without copying, as in setValues.
		expectedValues = values0;
		fireTableDataChanged();
	}

	/** Get the registers a value takes.
	@param unit0 The unit of the value.
	@return 4 for 64-bit units, 2 for 32-bit ones, else 1.
	*/
	static int span(Unit unit0)
	{
		// Registers are 16-bit, so a 64-bit value takes 4 and a 32-bit value 2.
		if (unit0 == Unit.int64 || unit0 == Unit.float64)
			return 4;
		if (unit0 == Unit.int32 || unit0 == Unit.float32)
			return 2;
		return 1;
	}
}
