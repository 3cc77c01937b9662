package app;

import event.ChangeEvent;
import event.ChangeListener;

/** Handles a change in a {@link ReadWriteRegistersPanel}.
 * Once the change is no longer adjusting, the write block is resized
 * to the write count.
 * The event is then passed on to the panel's listeners.
 */
final class WriteCountListener implements ChangeListener
{
	/** The target. */
	private ReadWriteRegistersPanel owner;

	/** Construct. */
	WriteCountListener(ReadWriteRegistersPanel _owner)
	{
		owner = _owner;
	}

	/** Handle a change.
	 * @param event0 The change event.
	 */
	public final void onEvent(ChangeEvent event0)
	{
		// Only the final value of an adjusting change resizes the write block, but every event is
		// still passed on.
		if (!event0.isAdjusting())
			owner.writeField.setCount(((Integer) owner.writeCountField.get()).intValue());
		owner.listeners.fire(event0);
	}
}
