package app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

import uk.co.norrotec.util.Observable;

/**
 * Copies a columns menu item's check state into its registry value.
 */
final class MenuItemAction implements ActionListener
{
	private Observable value;
	private JCheckBoxMenuItem item;

	MenuItemAction(RegisterTablePanel panel, Observable value0, JCheckBoxMenuItem item0)
	{
		value = value0;
		item = item0;
	}

	public final void actionPerformed(ActionEvent event)
	{
		// Boxed as a Boolean because MenuItemListener casts the value back to Boolean.
		value.set(Boolean.valueOf(item.isSelected()));
	}
}
