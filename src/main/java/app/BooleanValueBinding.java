/*
 * Stores each value passed to accept as the setting's value; a non-Boolean argument throws
 * ClassCastException.
 */
package app;

import config.ValueCallback;

final class BooleanValueBinding implements ValueCallback
{
	private Setting target;
	
	BooleanValueBinding(Setting setting)
	{
		target = setting;
	}
	
	public final void accept(final Object a1)
	{
		target.value = (Boolean) a1;
	}
}
