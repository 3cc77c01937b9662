package app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Discards the edits on the interface panel and shows the stored settings again.
 */
@SuppressWarnings("serial")
final class ResetAction extends AbstractAction
{
	private InterfacePanel owner;

	ResetAction(InterfacePanel panel)
	{
		owner = panel;
	}

	public final void actionPerformed(ActionEvent event)
	{
		// Reloads from the stored settings and overwrites any unsaved field edits.
		owner.loadSettings();
	}
}
