package app.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/** Select the entire field contents when the field gains focus.
 */
final class FocusSelectListener implements FocusListener {
	
	private TextEntry entry;
	
	/** Select the entire field contents when the field gains focus.
	 *  @param entry the <CODE>TextEntry</CODE> to be affected
	 */
	FocusSelectListener(TextEntry entry) {
		this.entry = entry;
	}
	
	public final void focusGained(FocusEvent e) {
		// The flag stops repeated select-all when focus returns from a temporary loss, such as a
		// popup.
		if (entry.focusSelected == false) {
			entry.textField.selectAll();
			entry.focusSelected = true;
		}
	}
	
	public final void focusLost(FocusEvent e) {
		// Only a permanent focus loss resets, so the next real focus selects all again.
		if (! e.isTemporary()) {
			entry.focusSelected = false;
			entry.textField.setCaretPosition(0);
		}
	}
}
