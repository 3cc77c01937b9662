package app;

import event.ChangeEvent;
import event.ChangeListener;

/** Copies the source value of a {@link SelectionPanel} to its target. 
 */
final class SelectionSyncHandler implements ChangeListener
{
	/** The target. */
	private SelectionPanel owner;

	/** Construct. */
	SelectionSyncHandler(SelectionPanel _owner)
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
