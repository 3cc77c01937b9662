package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Resizes the send data of a {@link CustomCommandPanel} to its count field once the count is
 * committed, then passes the event on to the panel's listeners.
 */
final class CountListener implements ChangeListener
{
	private CustomCommandPanel owner;

	CountListener(CustomCommandPanel owner1)
	{
		owner = owner1;
	}

	public void onEvent(final ChangeEvent e)
	{
		// Resizing waits for the committed count so that partial typing does not resize the data.
		// The event is forwarded either way.
		if (!e.isAdjusting())
			owner.sendData.setCount(((Integer) owner.countField.get()).intValue());
		owner.listeners.fire(e);
	}
}
