package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Updates the device identification panel's buttons and shown object ID when the list changes.
 */
final class IndexChangeListener implements ChangeListener
{
	private DeviceIdPanel owner;
	
	IndexChangeListener(DeviceIdPanel panel)
	{
		owner = panel;
	}
	
	public final void onEvent(final ChangeEvent event)
	{
		// A real change dismisses the DI4 hint.
		if (event.isChanged())
			owner.messagePanel.clearMessage("DI4");
		owner.updateAddDeleteButtons(false);
		owner.updateButtons(false);
		final int index = owner.dataField.getSelectedIndex();
		// A negative index means nothing is selected; an unchanged index does not reshow the ID.
		if (index >= 0 && index != owner.selectedIndex)
		{
			owner.selectedIndex = index;
			owner.refreshObjectList();
		}
	}
	
}
