/*
 * Mirrors the check box's selection into the owning CheckBoxField's value, and fires a
 * non-important change only when the selection differs from the stored value.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CheckBoxListener implements ItemListener {
	
	private CheckBoxField owner;
	
	CheckBoxListener(CheckBoxField owner) {
		super ();
		this.owner = owner;
	}
	
	public final void itemStateChanged(ItemEvent event) {
		boolean value = owner.checkBox.isSelected();
		if (value != owner.value) {
			owner.value = value;
			owner.fireChanged(false);
		}
	}
}
