package app;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/** Shows a saved command by its name, with the kind of command as tooltip. The command shown
 * in the closed selector is marked with a star once its page has been edited.
 */
final class CommandRenderer implements ListCellRenderer
{
	/** The renderer wrapped. */
	private ListCellRenderer old;

	/** The command area holding the commands. */
	private CommandController owner;

	/** Construct.

	* @param selector The selector rendered for.
	* @param old The renderer wrapped.
	* @param target The command area holding the commands.
	*/
	CommandRenderer(CommandSelector selector, ListCellRenderer old, CommandController target)
	{
		this.old = old;
		owner = target;
	}

	public final Component getListCellRendererComponent(JList list, Object value,
		int index, boolean isSelected, boolean cellHasFocus)
	{
		Component component = old.getListCellRendererComponent(list, value, index,
			isSelected, cellHasFocus);
		if (value != null && component instanceof JLabel)
		{
			JLabel label = (JLabel) component;
			// Swing draws the closed combo box's selected item with an index below zero, so only
			// that display gets the star while the page has unsaved edits.
			label.setText(index < 0 && owner.modified ? value + " *" : value.toString());
			// Every value shown must be a Request. The tooltip shows the kind of command, not its
			// name.
			label.setToolTipText(((Request) value).getLabel());
		}
		return component;
	}
}
