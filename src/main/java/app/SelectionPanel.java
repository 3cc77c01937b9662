package app;

import uk.co.norrotec.util.Observable;

/**
 * Keeps a target value equal to a source value.
 */
final class SelectionPanel
{
	final Observable source;
	final Observable target;

	SelectionPanel(Observable source, Observable target)
	{
		this.source = source;
		this.target = target;
		// Listens to the source only, so values are copied one way.
		source.addListener(new SelectionSyncHandler(this));
	}
}
