package app;

import javax.swing.JCheckBoxMenuItem;

import event.ChangeEvent;
import event.ChangeListener;
import uk.co.norrotec.util.Observable;

/**
 * Copies a registry value into its columns menu item's check state.
 */
final class MenuItemListener implements ChangeListener
{
	private JCheckBoxMenuItem item;
	private Observable value;

	MenuItemListener(RegisterTablePanel panel, JCheckBoxMenuItem item0, Observable value0)
	{
		item = item0;
		value = value0;
	}

	public final void onEvent(final ChangeEvent event)
	{
		// The value must hold a Boolean. Another type throws ClassCastException, and null throws
		// NullPointerException.
		item.setSelected(((Boolean) value.get()).booleanValue());
	}
}
