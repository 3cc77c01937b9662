package app;

import event.ChangeEvent;
import event.ChangeListener;

/** Handles a change in a {@link ReadWriteRegistersPanel}.
 * Once the change is no longer adjusting, both register blocks
 * take the radix from the radix selector.
 * The event is then passed on to the panel's listeners.
 */
final class RadixListener implements ChangeListener
{
	/** The target. */
	private ReadWriteRegistersPanel owner;

	/** Construct. */
	RadixListener(ReadWriteRegistersPanel _owner)
	{
		owner = _owner;
	}

	/** Handle a change.
	 * @param event0 The change event.
	 */
	public final void onEvent(ChangeEvent event0)
	{
		if (!event0.isAdjusting())
		{
			// Both blocks get the one radix read here, so read and write values show alike.
			int radix = ((Integer) owner.radixField.get()).intValue();
			owner.readField.setRadix(radix);
			owner.writeField.setRadix(radix);
		}
		// Fired while adjusting too; only the blocks wait for the final value.
		owner.listeners.fire(event0);
	}
}
