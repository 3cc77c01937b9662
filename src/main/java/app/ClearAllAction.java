/*
 * Clears the status panel and removes every command that getCommands returns from the controller's
 * list.
 */
package app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ClearAllAction extends AbstractAction
{
	private CommandController owner;
	
	ClearAllAction(CommandController panel, final String label)
	{
		super(label);
		owner = panel;
	}
	public final void actionPerformed(final ActionEvent e)
	{
		owner.statusPanel.clear();
		final Request[] reqs = owner.getCommands();
		for (int i = 0; i < reqs.length; i++)
			owner.commands.remove(reqs[i]);
		// The controller is then marked unmodified and refreshed, so an emptied list does not
		// count as an unsaved change.
		owner.modified = false;
		owner.update();
	}
}
