package app;

import java.io.IOException;

import javax.swing.DefaultComboBoxModel;

import app.xml.ElementHandler;
import config.Persistable;
import config.Writer;

/**
 * The saved commands, in the order they were kept: the list of the command selector.
 */
@SuppressWarnings("serial")
final class CommandList extends DefaultComboBoxModel<Request> implements Persistable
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

	/**
	 * Writes each command in an element named by its command name.
	 */
	public final void save(Writer writer) throws IOException
	{
		for (int i = 0; i < getSize(); i++)
		{
			Request command = getElementAt(i);
			// The element name is the command name, which CommandElement takes as its type when
			// reading.
			writer.open(command.getCommandName());
			command.save(writer);
			writer.close(command.getCommandName());
		}
	}

	/**
	 * The commands read replace those kept, so the list is emptied first.
	 */
	public final ElementHandler createNode()
	{
		// Emptied first, so the commands read replace the list rather than add to it.
		removeAllElements();
		return new CommandsElement(this);
	}
}
