package app;

import uk.co.norrotec.util.FormatException;

import event.ThreadChecker;
import app.ui.SwingHelper;

/** A table model for coils and discrete-inputs. */
public class BitTableModel extends RegisterTableModel
{
	/** The values */
	private byte[] values;

	/** The comparison values */
	private byte[] comparisonValues;

	/** The address of the first value */
	private int startAddress;

	/** Construct a model.

	* @param startAddress The start address of the data.
	* @param counts The number of coil values.
	* @param editable True if coil values can be edited
	* by clicking on them, or false if not.
	* @param hasExpectedColumn Flag indicating if an expected
	* value column is present.
	*/
	public BitTableModel(int startAddress, int counts,
		boolean editable, boolean hasExpectedColumn)
	{
		// Only models with an expected column get a comparison array; others leave it null.
		super(editable, hasExpectedColumn);
		this.startAddress = startAddress;
		values = new byte[counts];
		if (hasExpectedColumn)
			comparisonValues = new byte[counts];
	}

	/** Get the number of rows.
	* @return the row count
	*/
	public int getRowCount()
	{
		ThreadChecker.check();
		// With comparison values, the rows cover the longer array; getValueAt shows blanks past
		// the shorter one.
		return threeColumns ? Math.max(values.length,
			 comparisonValues.length)
			 : values.length;
	}

	/** Get a column's width.
	* @param column0 The column index
	* @return The column width, in pixels.
	*/
	@Override
	public final int getColumnWidth(int column0)
	{
		int width0 = super.getColumnWidth(column0);
		// discrete comparison need only width 2
		int minWidth = SwingHelper.columnsWidth(column0 == 0 ? 6 : 2);
		if (width0 < minWidth)
			width0 = minWidth;
		return width0;
	}

	/** Set the value of the selected cell. 
	This must be a 0 or 1.
	@param text0 The new value,
	@param row0 The grid row.
	@param column0 The grid column
	@return The new value
	@throws FormatException If the format is incorrect.
	*/
	@Override
	public final String formatValue(String text0, int row0, int column0)
		throws FormatException
	{
		ThreadChecker.check();
		if (column0 == 0)
			return text0; 
		try
		{
			// The text is parsed in base 2 and normalized, so " 01 " is stored as 1 and shown as
			// "1".
			int value = Integer.parseInt(text0.trim(), 2);
			if (value != 0 && value != 1)
				throw new FormatException("0 or 1 required");
			// In a three-column model column 1 holds expected values and column 2 actual values.
			if (threeColumns && column0 == 1)
				comparisonValues[row0] = (byte) value;
			else
				values[row0] = (byte) value;
			return value == 0 ? "0" : "1";
		}
		catch (NumberFormatException ex)
		{
			throw new FormatException("0 or 1 required");
		}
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
		}
		catch (FormatException ex)
		{
			// setValueAt cannot throw a checked exception, so a format error becomes unchecked.
			throw new IllegalStateException(ex);
		}
	}

	/** Get the values.
	@return The values.
	*/
	public final byte[] getValues()
	{
		// Callers get a copy and cannot change the model's array.
		return values.clone();
	}

	/** Clear the values. */
	public final void clearValues()
	{
		// This keeps the length. No table event is fired.
		values = new byte[values.length];
	}

	/** Allocate a comparison array, for testers. */
	public final void allocateComparisonValues()
	{
		assert threeColumns;
		comparisonValues = new byte[values.length];
	}

	/** Set the start address.
	@param address0 The starting address.
	*/
	public final void setStartAddress(int address0)
	{
		ThreadChecker.check();
		startAddress = address0;
		fireTableDataChanged();
	}

	/** Resize the values.
	@param value0 The new number of values.
	*/
	public final void resize(int value0)
	{
		ThreadChecker.check();
		if (value0 != values.length)
		{
			byte[] newValues = new byte[value0];
			// Leading values are kept: shrinking from 8 to 4 keeps the first 4, and growing pads
			// with zeros.
			for (int ii = 0; ii < value0 && ii < values.length; ii++)
				newValues[ii] = values[ii];
			values = newValues;
			if (threeColumns)
			{
				newValues = new byte[value0];
				for (int ii = 0; ii < value0
					&& ii < comparisonValues.length; ii++)
					newValues[ii] = comparisonValues[ii];
				comparisonValues = newValues;
			}
			fireTableDataChanged();
		}
	}

	/** Set the values.
	@param values0 The new values.
	*/
	public final void setValues(byte[] values0)
	{
		ThreadChecker.check();
		// The array is stored as given, and its length sets the row count.
		values = values0;
		fireTableDataChanged();
	}

	/** Set the comparison values.
	@param values0 The new values.
	*/
	public final void setComparisonValues(byte[] values0)
	{
		if (!threeColumns)
			throw new IllegalStateException("Not tester");
		ThreadChecker.check();
		comparisonValues = values0;
		fireTableDataChanged();
	}


	/** Check if a value is valid in a test.

	* In a three-column model, an invalid value is one that
	* differs from the expected value.
	* In a two-column model, all values are valid.
	* @param rowIndex The index of the row
	* @param columnIndex The index of the column.
	* @return True if the value is invalid, or false if it is valid. 
	*/
	@Override
	public final boolean isValidValue(int rowIndex, int columnIndex)
	{
		// True means flagged. Only the actual-value column of a three-column model is ever
		// flagged.
		if (!threeColumns || columnIndex != 2)
			return false;
		if (rowIndex >= values.length && rowIndex >= comparisonValues.length)
			return false;
		// A row present in only one of the two arrays counts as a mismatch.
		if (rowIndex >= values.length || rowIndex >= comparisonValues.length)
			return true;
		return (values[rowIndex] != comparisonValues[rowIndex]);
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
			return (startAddress + rowIndex) + "";
		if (threeColumns && columnIndex == 1)
			return rowIndex < comparisonValues.length
				 ? comparisonValues[rowIndex] + "" : "";
		return rowIndex < values.length
			 ? values[rowIndex] + "" : "";
	}
}
