/*
 * Maps each child element of the options element to a handler that parses its text and sets the
 * matching ModbusOptions observable through OptionSetter or ModeSetter, so that listeners hear
 * each loaded value. ModbusOptions.createNode returns one of these for reading back what save
 * writes.
 */
package app;

import app.xml.BooleanElement;
import app.xml.ElementHandler;
import app.xml.IntegerElement;
import app.xml.StringElement;

/**
 * Reads each general option into its observable, within the limits of the general settings page.
 */
final class OptionsElement extends ElementHandler
{
	private final ModbusOptions owner;

	OptionsElement(final ModbusOptions options)
	{
		owner = options;
	}

	@Override
	public final ElementHandler getChild(final String name)
	{
		// Each name here must match the one ModbusOptions.save writes, or that option is not read
		// back. ModeSetter turns an unknown mode name into a FormatException.
		if (name.equals("mode"))
			return new StringElement(new ModeSetter(owner.getMode()));
		// Both ids are bounded to 0 to 255, one byte.
		if (name.equals("slaveId"))
			return new IntegerElement(0, 255, new OptionSetter(owner.getSlaveId()));
		if (name.equals("unitId"))
			return new IntegerElement(0, 255, new OptionSetter(owner.getUnitId()));
		if (name.equals("retries"))
			return new IntegerElement(0, 100, new OptionSetter(owner.getRetries()));
		// Times in milliseconds have no upper bound below Integer.MAX_VALUE.
		if (name.equals("responseTimeout"))
			return new IntegerElement(0, Integer.MAX_VALUE, new OptionSetter(owner.getResponseTimeout()));
		if (name.equals("requestDelay"))
			return new IntegerElement(0, Integer.MAX_VALUE, new OptionSetter(owner.getRequestDelay()));
		if (name.equals("responseDelay"))
			return new IntegerElement(0, Integer.MAX_VALUE, new OptionSetter(owner.getResponseDelay()));
		// The PDU size is bounded from 20 to 0xfffe (65534); the default of 253 lies inside.
		if (name.equals("maxPduSize"))
			return new IntegerElement(20, 0xfffe, new OptionSetter(owner.getMaxPduSize()));
		if (name.equals("bigEndian"))
			return new BooleanElement(new OptionSetter(owner.getBigEndian()));
		if (name.equals("reverseWords"))
			return new BooleanElement(new OptionSetter(owner.getReverseWords()));
		if (name.equals("slowMaster"))
			return new BooleanElement(new OptionSetter(owner.getSlowMaster()));
		if (name.equals("enforceCountLimits"))
			return new BooleanElement(new OptionSetter(owner.getEnforceCountLimits()));
		if (name.equals("strictChecking"))
			return new BooleanElement(new OptionSetter(owner.getStrictChecking()));
		if (name.equals("allowLongMessages"))
			return new BooleanElement(new OptionSetter(owner.getAllowLongMessages()));
		if (name.equals("singleRead"))
			return new BooleanElement(new OptionSetter(owner.getSingleRead()));
		if (name.equals("continueOnError"))
			return new BooleanElement(new OptionSetter(owner.getContinueOnError()));
		return null;
	}
}
