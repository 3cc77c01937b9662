package app;

import java.util.HashMap;
import java.util.Map;

import app.xml.BooleanElement;
import app.xml.ElementHandler;
import app.xml.IntegerElement;
import app.xml.StringElement;
import uk.co.norrotec.util.FormatException;
import uk.co.norrotec.util.Unit;

/** Reads one register of the register table and adds it to the store when the element ends.
* Its address, type and value are required; the rest keep a new register's defaults.
*/
final class RegisterElement extends ElementHandler
{
	/** The store. */
	private final RegisterStore store;

	/** The values read, by element name. */
	private final Map<String, Object> values = new HashMap<>();

	/** Construct.
	* @param store0 The store the register is added to.
	*/
	RegisterElement(RegisterStore store0)
	{
		store = store0;
	}

	public final ElementHandler getChild(String name)
	{
		// Each child stores its value under its own element name.
		SavedValue callback = new SavedValue(values, name);
		if (name.equals("address"))
			return new IntegerElement(0, Integer.MAX_VALUE, callback);
		if (name.equals("writable"))
			return new BooleanElement(callback);
		if (name.equals("type") || name.equals("name") || name.equals("units")
			|| name.equals("radix") || name.equals("offset") || name.equals("scale")
			|| name.equals("value"))
			return new StringElement(callback);
		// Any other child name gets null.
		return null;
	}

	public final void end() throws FormatException
	{
		Object address = values.get("address");
		Object type = values.get("type");
		Object value = values.get("value");
		if (address == null || type == null || value == null)
			throw new FormatException("<address>, <type> and <value> required");
		Register register = new Register(store, ((Integer) address).intValue());
		// Added before type and value are set, so a later FormatException leaves the register in
		// the store.
		store.add(register);
		try
		{
			// Type comes before value: the value is raw bits, parsed as a long and read in that
			// type.
			register.setType(Unit.valueOf((String) type));
			store.setLong(register.getAddress(), Long.parseLong((String) value));
			if (values.containsKey("offset"))
				register.setOffset(Double.parseDouble((String) values.get("offset")));
			if (values.containsKey("scale"))
				register.setScale(Double.parseDouble((String) values.get("scale")));
		}
		catch (IllegalArgumentException ex)
		{
			// NumberFormatException is an IllegalArgumentException, as is an unknown type name.
			throw new FormatException("Bad register " + address + ": " + ex.getMessage());
		}
		// Outside the try, since parseRadix already throws FormatException.
		if (values.containsKey("radix"))
			register.setRadix(RadixSelector.parseRadix((String) values.get("radix")));
		// Set after the type, since setWritable keeps the current type.
		if (values.containsKey("writable"))
			register.setWritable(((Boolean) values.get("writable")).booleanValue());
		if (values.containsKey("name"))
			register.setName((String) values.get("name"));
		if (values.containsKey("units"))
			register.setUnits((String) values.get("units"));
	}
}
