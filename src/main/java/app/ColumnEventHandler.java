package app;

import event.ChangeEvent;
import event.ChangeListener;

/** Handles a change in a {@link ReadWriteRegistersPanel}.
 * Once the change is no longer adjusting, the write field is set
 * from the write address field.
 * The event is then passed on to the panel's listeners.
 */
final class ColumnEventHandler implements ChangeListener
{
	/** The target. */
	private ReadWriteRegistersPanel owner;

	/** Construct. */
	ColumnEventHandler(ReadWriteRegistersPanel _owner)
	{
		owner = _owner;
	}
	
	/** Handle a change.
	 * @param event0 The change event.
	 */
	public final void onEvent(ChangeEvent event0)
	{
		// While the change is still adjusting, the write field keeps its value. The listeners are
		// notified either way.
		if (!event0.isAdjusting())
			owner.writeField.setAddress(
				((Integer) owner.writeAddressField.get()).intValue());
		owner.listeners.fire(event0);
	}
}
