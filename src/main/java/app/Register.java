package app;

import app.protocol.DataStore;
import uk.co.norrotec.util.FormatException;
import uk.co.norrotec.util.Quantity;
import uk.co.norrotec.util.Unit;

/** A register of the tester register table: an address of the register store, whose data type,
* write flag and value the store holds, with the name, units text, radix, offset and scale it is
* shown with. A value is shown as value * scale + offset in decimal when offset or scale is set,
* and in the register's radix otherwise.
*/
public final class Register
{
	/** The store holding the data type, write flag and value. */
	private final DataStore store;

	/** The address. */
	private final int address;

	/** The name. */
	private String name;

	/** The units text, such as "V". */
	private String units;

	/** The radix: 10 for signed decimal, 0 for unsigned decimal, or 2, 8 or 16. */
	private int radix;

	/** The offset added to the scaled value. */
	private double offset;

	/** The scale the value is multiplied by. */
	private double scale;

	/** Construct a register shown in signed decimal, with no name or units.
	* @param store0 The store holding its data type, write flag and value.
	* @param address0 The address.
	*/
	public Register(DataStore store0, int address0)
	{
		store = store0;
		address = address0;
		name = "";
		units = "";
		radix = 10;
		// Scale 1 and offset 0 mean the value is shown unscaled in the radix.
		scale = 1;
	}

	/** Get the address.
	* @return the address
	*/
	public final int getAddress()
	{
		return address;
	}

	/** Get the value as shown.
	* @return the value text
	*/
	public final String getDisplayValue()
	{
		Unit type = store.getUnit(address);
		long raw = store.getLong(address);
		// Exact comparison: any other offset or scale shows decimal, e.g. raw 100, scale 0.1,
		// offset 5 shows 15.0.
		if (offset == 0 && scale == 1)
			return type.format(raw, radix);
		return Double.toString(type.toDouble(raw) * scale + offset);
	}

	/** Set the value from text as shown.
	* @param text The value text.
	* @throws FormatException If the text is not a value of the register's type.
	*/
	public final void setValue(String text) throws FormatException
	{
		Unit type = store.getUnit(address);
		Quantity value;
		if (offset == 0 && scale == 1)
			value = type.parse(text, radix);
		else
		{
			double raw;
			try
			{
				// Inverse of the display: with scale 0.1 and offset 5, text "15" gives (15 - 5) /
				// 0.1 = 100 before rounding.
				raw = (Double.parseDouble(text.trim()) - offset) / scale;
			}
			catch (NumberFormatException ex)
			{
				throw new FormatException("Number required");
			}
			// The unscaled value is parsed in the type, which rounds it and checks its range.
			value = type.parse(type.isFloat() ? Double.toString(raw)
				: Long.toString(Math.round(raw)), 10);
		}
		// The store keeps raw bits, so a float is turned into its IEEE form first.
		store.setLong(address, raw(type, value));
	}

	/**
	 * @return the bits of a value as the store keeps them: IEEE bits for a float
	 */
	static long raw(Unit type, Quantity value)
	{
		// The mask keeps 32 bits, so a negative float does not fill the upper half of the long.
		if (type == Unit.float32)
			return Float.floatToIntBits((float) value.getDouble()) & 0xffffffffL;
		if (type == Unit.float64)
			return Double.doubleToLongBits(value.getDouble());
		return value.getLong();
	}

	public final String getName()
	{
		return name;
	}

	public final void setName(String name0)
	{
		name = name0;
	}

	public final String getUnits()
	{
		return units;
	}

	public final void setUnits(String units0)
	{
		units = units0;
	}

	public final Unit getType()
	{
		return store.getUnit(address);
	}

	/** Set the data type. The value's bits stay, read in the new type.
	* @param type The data type.
	*/
	public final void setType(Unit type)
	{
		// Passes the current write flag, so only the type changes.
		store.define(address, type, store.isWritable(address));
	}

	public final int getRadix()
	{
		return radix;
	}

	public final void setRadix(int radix0)
	{
		radix = radix0;
	}

	public final double getOffset()
	{
		return offset;
	}

	public final void setOffset(double offset0)
	{
		offset = offset0;
	}

	public final double getScale()
	{
		return scale;
	}

	public final void setScale(double scale0)
	{
		scale = scale0;
	}

	public final boolean isWritable()
	{
		return store.isWritable(address);
	}

	/** Set whether polling writes the register or reads it.
	* @param writable True to write it.
	*/
	public final void setWritable(boolean writable)
	{
		// Passes the current type, so only the write flag changes.
		store.define(address, store.getUnit(address), writable);
	}
}
