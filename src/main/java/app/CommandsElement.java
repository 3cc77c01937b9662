package app;

import app.xml.ElementHandler;

/**
 * Reads the saved commands, each in an element named by its command name, into the list.
 */
final class CommandsElement extends ElementHandler
{
	private final CommandList list;

	CommandsElement(final CommandList commands)
	{
		list = commands;
	}

	@Override
	public final ElementHandler getChild(final String name)
	{
		// These names are the values getCommandName returns, such as "cmd_8" for diagnostics. Any
		// other element name gets no handler.
		if (name.equals("cmd_custom") || name.equals("cmd_8") || name.equals("cmd_11")
				|| name.equals("cmd_23"))
			return new CommandElement(list, name);
		return null;
	}
}
