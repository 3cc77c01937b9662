package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Keeps the count field of a {@link CustomCommandPanel} at the number of send-data bytes, then
 * passes the event on to the panel's listeners.
 */
final class SendDataListener implements ChangeListener
{
	private CustomCommandPanel owner;

	SendDataListener(CustomCommandPanel owner1)
	{
		owner = owner1;
	}

	public void onEvent(final ChangeEvent e)
	{
		// The count is updated before the event is passed on, so listeners see the new count.
		owner.countField.set(owner.sendData.getData().length);
		owner.listeners.fire(e);
	}
}
