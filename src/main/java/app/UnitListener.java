package app;

import event.ChangeEvent;
import event.ChangeListener;
import uk.co.norrotec.util.Unit;

/** Handles a change in a {@link ReadWriteRegistersPanel}.
 * Once the change is no longer adjusting, both register blocks
 * take the unit from the unit selector, and the radix rule of
 * {@link ReadWriteRegistersPanel#setEditable(boolean)} is applied again
 * with the current enabled state.
 * The event is then passed on to the panel's listeners.
 */
final class UnitListener implements ChangeListener
{
	/** The target. */
	private ReadWriteRegistersPanel owner;

	/** Construct. */
	UnitListener(ReadWriteRegistersPanel _owner)
	{
		owner = _owner;
	}

	/** Handle a change.
	 * @param event0 The change event.
	 */
	public final void onEvent(ChangeEvent event0)
	{
		// Events that are still adjusting skip the unit update but are still passed on below.
		if (!event0.isAdjusting())
		{
			Unit unit = (Unit) owner.unitField.get();
			owner.readField.setUnit(unit);
			owner.writeField.setUnit(unit);
			// The radix rule is applied again for the new unit, keeping the selector's current
			// enabled state.
			owner.setEditable(owner.unitField.getComponent().isEnabled());
		}
		// Every event reaches the panel's listeners, whether it is adjusting or not.
		owner.listeners.fire(event0);
	}
}
