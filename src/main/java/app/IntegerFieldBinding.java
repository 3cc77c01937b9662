/*
 * Stores each value passed to accept as the setting's value; a non-Integer argument throws
 * ClassCastException.
 */
package app;

import config.ValueCallback;

final class IntegerFieldBinding implements ValueCallback
{
	private Setting owner;
	
	IntegerFieldBinding(Setting setting)
	{
		owner = setting;
	}
	
	public final void accept(final Object a1)
	{
		owner.value = (Integer) a1;
	}

}
