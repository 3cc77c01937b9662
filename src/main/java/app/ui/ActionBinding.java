package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import event.ThreadChecker;

final class ActionBinding extends AbstractAction {

	private HelpManager action;
	private MessagePanel owner;
	
	ActionBinding(MessagePanel owner, String menuItem, HelpManager action) {
		super(menuItem);
		this.owner = owner;
		this.action = action;
	}
	
	public final void actionPerformed(ActionEvent event) {
		ThreadChecker.check();
		// Nothing opens when there is no action or the owner has no context.
		if (action != null && owner.context != null)
			action.openPage(owner.context);
	}
}
