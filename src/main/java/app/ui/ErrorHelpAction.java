package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import event.ThreadChecker;

/**
 * Opens the help page for the message panel's current context.
 */
final class ErrorHelpAction extends AbstractAction {

	private HelpManager helpManager;
	private MessagePanel owner;
	
	ErrorHelpAction(MessagePanel owner, String name, HelpManager helpManager) {
		super(name);
		this.owner = owner;
		this.helpManager = helpManager;
	}
	
	public final void actionPerformed(ActionEvent event) {
		// Throws IllegalStateException off the Swing event thread, before the panel's context is
		// read.
		ThreadChecker.check();
		// Nothing opens when there is no help manager or the owner has no context.
		if (helpManager != null && owner.context != null)
			helpManager.openPage(owner.context);
	}
}
