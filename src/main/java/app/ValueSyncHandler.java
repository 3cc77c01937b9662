package app;

import event.ChangeEvent;
import event.ChangeListener;

/** Synchronise source value with target value. 
 */
final class ValueSyncHandler implements ChangeListener
{
	/** The target. */
	private SelectionPanel owner;

	/** Construct.
	 */
	ValueSyncHandler(SelectionPanel _owner)
	{
		owner = _owner;
	}
	
	/** Handle a change in the source.
	 * @param event0 The change event.
	 */
	public final void onEvent(ChangeEvent event0)
	{
		// The whole source value is copied on every change, whatever the event holds, so the
		// target follows the source.
		owner.target.set(owner.source.get());
	}
}
