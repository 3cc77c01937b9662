package app;

import config.ValueCallback;

/**
 * Stores a parsed integer as the expected response's value.
 */
final class IntegerValueBinding implements ValueCallback
{
	private ExpectedResponseElement owner;
	
	IntegerValueBinding(ExpectedResponseElement handler)
	{
		owner = handler;
	}

	public final void accept(final Object a1)
	{
		owner.value = (Integer) a1;
	}
}
