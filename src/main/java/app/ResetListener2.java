/*
 * Resets the view on every change event, whatever the event says.
 */
package app;

import event.ChangeEvent;
import event.ChangeListener;

final class ResetListener2 implements ChangeListener
{
	private ResettableView owner;
	
	ResetListener2(ResettableView view)
	{
		owner = view;
	}
	
	public final void onEvent(final ChangeEvent event)
	{
		owner.reset();
	}
	
}
