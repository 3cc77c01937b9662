package app;

import uk.co.norrotec.util.FormatException;
import uk.co.norrotec.util.Quantity;
import uk.co.norrotec.util.Unit;

/** A register of the tester register table: an address holding a value of a data type, with the
* name, units text, radix, offset and scale it is shown with, and whether polling writes it.
* A value is shown as value * scale + offset in decimal when offset or scale is set, and in the
* register's radix otherwise.
*/
public final class Register
{
	/** The address. */
	private final int address;

	/** The name. */
	private String name;

	/** The units text, such as "V". */
	private String units;

	/** The data type. */
	private Unit type;

	/** The radix: 10 for signed decimal, 0 for unsigned decimal, or 2, 8 or 16. */
	private int radix;

	/** The offset added to the scaled value. */
	private double offset;

	/** The scale the value is multiplied by. */
	private double scale;

	/** True if polling writes the register, false if it reads it. */
	private boolean writable;

	/** The value, which the poll and slave threads also set. */
	private volatile Quantity value;

	/** Construct a register with a zero value, in signed decimal, with no name or units.
	* @param address0 The address.
	* @param type0 The data type.
	*/
	public Register(int address0, Unit type0)
	{
		address = address0;
		name = "";
		units = "";
		type = type0;
		radix = 10;
		scale = 1;
		value = type0.zero();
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
		Quantity value0 = value;
		if (offset == 0 && scale == 1)
			return value0.format(radix);
		return Double.toString(value0.getDouble() * scale + offset);
	}

	/** Set the value from text as shown.
	* @param text The value text.
	* @throws FormatException If the text is not a value of the register's type.
	*/
	public final void setValue(String text) throws FormatException
	{
		if (offset == 0 && scale == 1)
		{
			value = type.parse(text, radix);
			return;
		}
		double raw;
		try
		{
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

	/** Get the value.
	* @return the value
	*/
	public final Quantity getQuantity()
	{
		return value;
	}

	/** Set the value.
	* @param value0 The value, converted to the register's type.
	*/
	public final void setQuantity(Quantity value0)
	{
		value = type.convert(value0);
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
		return type;
	}

	/** Set the data type. The value is reset to zero.
	* @param type0 The data type.
	*/
	public final void setType(Unit type0)
	{
		type = type0;
		value = type0.zero();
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
		return writable;
	}

	public final void setWritable(boolean writable0)
	{
		writable = writable0;
	}
}
