package app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The action for execution. */
final class RunAction extends AbstractAction
{
	private ModsakLauncher owner;

	/** Construct.

	* @param target The launcher whose runner is started.
	* @param text The action name.
	*/
	RunAction(ModsakLauncher target, String text)
	{
		super(text);
		owner = target;
	}

	/** Called when the user clicks on the button.
	*/
	public final void actionPerformed(ActionEvent event)
	{
		// This calls run directly, so the runner executes on the Swing event thread that delivered
		// the click.
		owner.runner.run();
	}
}
