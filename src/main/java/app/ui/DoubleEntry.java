/*
 * Exposes a double value through a wrapped TextEntry, to which every view method delegates. A
 * NumberValidator checks the text and a DoubleBinder listener is attached to the entry. Values set
 * from code pass through setChecked, which checks the range and rewrites the text. differsFrom
 * treats uncommitted edits in the entry as a difference even when the stored value matches.
 */
package app.ui;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;

import event.ChangeListener;
import event.ThreadChecker;

/** A form component to display a double value.
 */
public final class DoubleEntry implements FieldView {
	
	final TextEntry entry;
	final MessagePanel owner;
	final String label;
	final double min, max;
	double value;
	private final NumberValidator validator;
	
	/**
	 * min and max are set to the full finite double range, so setChecked rejects only infinities;
	 * NaN fails both comparisons and is accepted. The initial 0.0 is written before the validator
	 * and the DoubleBinder are attached to the entry.
	 */
	private DoubleEntry(MessagePanel owner, String label, double min, double max, double value) {
		ThreadChecker.check();
		this.owner = owner;
		this.label = label;
		this.min = -Double.MAX_VALUE;
		this.max = Double.MAX_VALUE;
		validator = new NumberValidator(this);
		entry = new TextEntry(owner, label);
		this.setChecked(0.0);
		entry.setVerifier(validator);
		entry.addListener(new DoubleBinder(this));
	}
	
	public DoubleEntry(MessagePanel owner, String label) {
		this(owner, label, -Double.MAX_VALUE, Double.MAX_VALUE, 0);
	}
	
	/**
	 * Range-checks the value, stores it, then shows it in Double.toString form; for example, 2.5
	 * becomes "2.5", and 1e309 is already infinite and throws. A null argument fails when unboxed
	 * for the comparison.
	 */
	private void setChecked(Double newValue) {
		ThreadChecker.check();
		if (newValue < min || newValue > max)
			throw new IllegalArgumentException("Value out of range: " + newValue);
		value = newValue;
		this.entry.setText(Double.toString(value));
	}
	
	public final boolean isValid() {
		return entry.isValid();
	}
	
	public final void setAlignment(int align) {
		entry.setAlignment(align);
	}
	
	public final void setFocusable(boolean focusable) {
		entry.setFocusable(focusable);
	}
	
	public final void setBackground(Color color) {
		entry.setBackground(color);
	}
	
	public final void setToolTip(String toolTip) {
		entry.setToolTip(toolTip);
	}
	
	public final void setOptions(String[] options) {
		entry.setOptions(options);
	}
	
	public final void setMnemonic(int keyCode) {
		entry.setMnemonic(keyCode);
	}
	
	public final void setMnemonicAndIndex(int keyCode, int index) {
		entry.setMnemonicAndIndex(keyCode, index);
	}
	
	public final void setEnabled(boolean enabled) {
		entry.setEnabled(enabled);
	}
	
	public final void setMinWidth(int characters) {
		entry.setMinWidth(characters);
	}
	
	public final JComponent getComponent() {
		return entry.getComponent();
	}
	
	public final JLabel getLabel() {
		return entry.getLabel();
	}
	
	public final void addListener(ChangeListener listener) {
		entry.addListener(listener);
	}
	
	/**
	 * Double.equals compares bit patterns, so 0.0 and -0.0 count as different here while NaN
	 * equals NaN. A pending edit makes the result true whatever the value.
	 */
	public final boolean differsFrom(Object obj) {
		Double other = (Double)obj;
		return entry.isEdited() || ! other.equals(value);
	}
	
	public final void set(Object obj) {
		setChecked((Double)obj);
	}
	
	/**
	 * Returns the last stored value boxed as a Double, not the text currently typed in the entry.
	 */
	public final Object get() {
		return value;
	}
}
