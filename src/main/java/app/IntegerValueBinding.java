package app;

import config.ValueCallback;

/**
 * Stores a parsed integer as the data handler's value.
 */
final class IntegerValueBinding implements ValueCallback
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
