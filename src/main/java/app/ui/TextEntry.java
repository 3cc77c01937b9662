package app.ui;

import javax.swing.JTextField;

import event.ThreadChecker;

/** A single-line text-entry component with a built-in label, representing
 *  the object as a Java string.
 */
public final class TextEntry extends FieldBase {
	
	final JTextField textField;
	private final TextFieldModel model;
	boolean focusSelected;
	private String toolTip = null;
	
	/** A single-line text-entry component with a built-in label, representing
	 *  the object as a Java string.
	 *  @param owner The form this entry is part of.
	 *  @param label The label to be displayed in front of the entry textbox.
	 */
	public TextEntry(MessagePanel owner, String label) {
		// The default is commitOnly, which uses CommitFilter rather than RequiredValidator.
		this(owner, label, true);
	}
	
	/** A single-line text-entry component with a built-in label, representing
	 *  the object as a Java string.
	 *  @param owner The form this entry is part of.
	 *  @param label The label to be displayed in front of the entry textbox.
	 *	@param commitOnly Selects the validator used for the field.
	 */
	public TextEntry(MessagePanel owner, String label, boolean commitOnly) {
		ThreadChecker.check();
		textField = new JTextField();
		// listeners comes from FieldBase and is already initialised here, because field
		// initialisers run before the constructor body.
		model = new TextFieldModel(textField, "", listeners);
		model.setVerifier(
			commitOnly ? new CommitFilter(owner) :
				new RequiredValidator(label, owner));
		focusSelected = false;
		// init runs after the model exists, so the label is linked to the real text field.
		super.init(textField, label);
		textField.addActionListener(new FocusNextListener(this));
		textField.addFocusListener(new FocusSelectListener(this));
		addListener(new ContentListener(this));
	}
	
	/** Align the text in the field.
	 *  @param align As <CODE>JTextField.setHorizontalAlignment</CODE>
	 */
	public final void setAlignment(int align) {
		ThreadChecker.check();
		textField.setHorizontalAlignment(align);
	}
	
	/** Determine whether the entry is in a valid state.
	 *  This is a model-updating operation and may change the form's state.
	 *  @return Whether the entry is valid or not.
	 */
	public final boolean isValid() {
		// Validity means committing pending edits; on failure focus returns to the field so the
		// user can fix it.
		if (! model.commit()) {
			focus();
			return false;
		}
		return true;
	}
	

	
	/** Set a validator for the text.
	 *  @param v The validator
	 */
	public final void setVerifier(InputValidator v) {
		model.setVerifier(v);
	}
	
	/** Read field contents. This returns the field's contents at the time of
	 *  the last commit. It does not do a commit operation.
	 *  @return The field's contents.
	 */
	public final String getText() {
		return model.getCommittedText();
	}
	
	/** Set the field contents.
	 * @param text The contents to set.
	 */
	public final void setText(String text) {
		model.setText(text);
		// The tooltip depends on the text, so it is recomputed after every change.
		updateToolTip();
	}
	
	/** Indicates whether this field has been altered.
	 * @return Whether the field is in a changed state
	 */
	public final boolean isEdited(){
		return model.isChanged();
	}
	
	/** Allow or deny read-write access to this component.
	 *  @param focusable Whether to allow editing of the field.
	 */
	public final void setFocusable(boolean focusable) {
		ThreadChecker.check();
		// Editable and focusable are tied together, so a non-focusable field is read-only too.
		textField.setEditable(focusable);
		textField.setFocusable(focusable);
	}
	
	final void updateToolTip() {
		// Uses the field's current width; before layout this is 0.
		textField.setToolTipText(SwingHelper.truncateToWidth(toolTip, textField.getText(), textField.getSize().width));
	}
	
	/** Override setToolTip method to also set the tool-tip for the text field
	 *
	 * @param toolTip specifies the text to be displayed as tool tip
	 */
	public final void setToolTip(String toolTip) {
		ThreadChecker.check();
		this.toolTip = toolTip;
		// The base class sets the untruncated tip; updateToolTip then replaces the text field's
		// tip with the truncated one.
		super.setToolTip(toolTip);
		updateToolTip();
	}
	
	public final void set(Object obj) {
		setText((String)obj);
	}
	
	public final Object get() {
		return getText();
	}
}
