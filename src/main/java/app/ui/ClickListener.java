/*
 * On each action event, runs the owning ComboField's isValid check unless the field is in the
 * middle of an update.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClickListener implements ActionListener {
	
	private ComboField owner;
	
	ClickListener(ComboField owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent event) {
		if (! owner.updating)
			owner.isValid();
	}
}
