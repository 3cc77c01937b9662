/*
 * Relays every change event unchanged to the registers panel's own listeners, so they hear about
 * changes from its fields.
 */
package app;

import event.ChangeEvent;
import event.ChangeListener;
import event.ThreadChecker;

final class ForwardingListener implements ChangeListener
{
	private ReadWriteRegistersPanel owner;
	
	ForwardingListener(ReadWriteRegistersPanel relay)
	{
		owner = relay;
	}
	
	public void onEvent(final ChangeEvent e)
	{
		ThreadChecker.check();
		owner.listeners.fire(e);
	}

}
