package app;

import xml.ValueSetter;

/**
 * Stores a parsed integer as the data handler's value.
 */
final class IntegerValueBinding implements ValueSetter
{
	private DataHandler owner;
	
	IntegerValueBinding(DataHandler handler)
	{
		owner = handler;
	}

	public final void accept(final Object a1)
	{
		owner.value = (Integer) a1;
	}
}
