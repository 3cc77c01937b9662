package app;

import javax.swing.DefaultComboBoxModel;

/**
 * The saved commands, in the order they were kept: the list of the command selector.
 */
@SuppressWarnings("serial")
final class CommandList extends DefaultComboBoxModel<Request>
{
	/**
	 * @param name a command name
	 * @return the command of that name, or null
	 */
	final Request find(String name)
	{
		for (int i = 0; i < getSize(); i++)
			if (getElementAt(i).toString().equals(name))
				return getElementAt(i);
		return null;
	}

	/**
	 * @param command the command to drop
	 */
	final void remove(Request command)
	{
		removeElement(command);
	}
}
