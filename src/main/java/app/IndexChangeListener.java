package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Updates the index panel's state and shown page when the list changes.
 */
final class IndexChangeListener implements ChangeListener
{
	private IndexPanel owner;
	
	IndexChangeListener(IndexPanel panel)
	{
		owner = panel;
	}
	
	public final void onEvent(final ChangeEvent event)
	{
		// A real change dismisses the DI4 hint.
		if (event.isChanged())
			owner.hints.dismiss("DI4");
		owner.setChanged(event.isChanged());
		owner.updateActions(false);
		final int index = owner.list.getSelectedIndex();
		// A negative index means nothing is selected; an unchanged index does not reshow the page.
		if (index >= 0 && index != owner.selectedIndex)
		{
			owner.selectedIndex = index;
			owner.view.show(IndexNames.get(index));
		}
	}
	
}
