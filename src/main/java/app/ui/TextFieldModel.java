package app.ui;

import javax.swing.JTextField;

import event.Notifier;
import event.ThreadChecker;

/** Dual model for JTextField.
 * Associates a JTextField component with a updatable value held outside of the
 * component. Captures any changes in the component.
 */
public final class TextFieldModel {
	
	JTextField textField;
	String committedText;
	InputValidator verifier;
	boolean changed;
	boolean updating;
	Notifier listeners;
	
	/** Create a text model, associating it with a JTextField component, and
	 * listen to any changes in the field.
	 * @param textField The component
	 * @param defaultValue The initial value of the contents
	 * @param listeners The list of listeners to notify on change
	 */
	public TextFieldModel(JTextField textField, String defaultValue, Notifier listeners) {
		ThreadChecker.check();
		this.textField = textField;
		committedText = defaultValue;
		this.listeners = listeners;
		// The caret goes to 0 so long text shows from its start.
		textField.setText(defaultValue);
		textField.setCaretPosition(0);
		verifier = null;
		changed = false;
		updating = false;
		// Focus leaving the field runs validation through the input verifier.
		textField.setInputVerifier(new ValidatingVerifier(this));
		textField.getDocument().addDocumentListener(new DocumentChangeListener(this));
	}
	
	/** Commit changes from the JTextField to the model, if necessary and possible.
	 * @return Whether commit successful (model is unchanged or verifier succeeded).
	 */
	public final boolean commit() {
		ThreadChecker.check();
		// An unchanged field commits trivially without running the verifier.
		if (! changed)
			return true;
		boolean isValid = true;
		String newText = textField.getText();
		if (verifier != null) {
			// The verifier may rewrite the text; null means rejected, and then the field keeps the
			// user's text.
			if ((newText = verifier.validate(newText, false)) == null)
				isValid = false;
		}
		if (isValid) {
			changed = false;
			committedText = newText;
			// Writing the text back is guarded like setText, so the only notification is the one
			// below.
			updating = true;
			textField.setText(committedText);
			textField.setCaretPosition(0);
			updating = false;
			if (listeners != null)
				listeners.fire(this, false);
		}
		return isValid;
	}
	
	/** Assign a verifier for changes in the text field.
	 * @param newVerifier The new verifier
	 */
	public final void setVerifier(InputValidator newVerifier) {
		verifier = newVerifier;
	}
	
	/** Read the last committed text (not to be confused with the current state
	 * of the text component, which may be different and unverified).
	 * @return The last committed text (initial default is empty string).
	 */
	public final String getCommittedText() {
		return committedText;
	}
	
	
	/** Set the field contents, without prior verification of the old contents.
	 * Note that listeners are not notified of this change.
	 * @param text The contents to set.
	 */
	public final void setText(String text) {
		ThreadChecker.check();
		committedText = text;
		// The updating flag stops documentChanged from treating this write as a user edit.
		updating = true;
		textField.setText(text);
		textField.setCaretPosition(0);
		updating = false;
		changed = false;
	}
	
	/** Query model state between model-changing operations. A change may
	 * affect the component only (constant model) or both component and model,
	 * but is not guaranteed to change the model (and just reset the component).
	 * @return changed.
	 */
	public final boolean isChanged() {
		return this.changed;
	}
	
	/** Track edits in the text component: update the changed state, notify
	 * listeners when it is set or stays set, and pass the text to the verifier.
	 */
	void documentChanged() {
		if (! updating) {
			String text = textField.getText();
			boolean wasChanged = changed;
			// Changed is measured against the committed text, so typing back the original text
			// clears it.
			changed = ! text.equals(committedText);
			// Listeners also hear the transition back to unchanged, with important false.
			if ((changed || wasChanged) && listeners != null)
				listeners.fire(this, changed);
			if (verifier != null)
				verifier.validate(text, true);
		}
	}
}
