package app;

import app.ui.InputValidator;

/**
 * Checks command names typed in the command dialog.
 */
final class CommandNameValidator implements InputValidator
{
	private CommandDialog owner;
	private CommandList commands;
	
	CommandNameValidator(CommandDialog owner1, CommandList commands1)
	{
		owner = owner1;
		commands = commands1;
	}
	
	public final String validate(String inputName, final boolean typing)
	{
		// The accept button is enabled for any non-empty name, including a duplicate.
		owner.acceptButton.setEnabled(!inputName.equals(""));
		// Duplicates are checked only on commit; while typing, previous messages are
		// cleared.
		if (! typing)
		{
			// test for duplicate name
			if (commands.find(inputName) != null)
			{
				owner.messages.showError("Command '" + inputName + "' is already defined");
				// null marks the name as rejected.
				inputName = null;
			}
		}
		else owner.messages.clear();

		return inputName;
	}
}
