/*
 * Presents a Quantity value through an inner TextEntry. The inner entry has no label of its own;
 * the label is attached to its component by init. Every setter re-renders the text from the value,
 * radix and range. Input is checked by a ValueParser, and a ValueBinder is attached as a listener
 * on the entry.
 */
package app.ui;

import event.ThreadChecker;

public class ValueField extends FieldBase {
	
	final TextEntry entry;
	final MessagePanel owner;
	final String label;
	int radix;
	double min, max;
	private final ValueParser validator;
	uk.co.norrotec.util.Quantity value;
	
	/**
	 * The defaults are int16 zero, radix 10 and range 0 to 1. The inner entry is created
	 * unlabeled, and the text is rendered before init attaches the outer label.
	 */
	public ValueField(MessagePanel owner, String label) {
		ThreadChecker.check();
		this.owner = owner;
		this.label = label;
		value = uk.co.norrotec.util.Unit.int16.valueOf(0L);
		radix = 10;
		min = 0.0;
		max = 1.0;
		entry = new TextEntry(owner, null);
		updateText();
		super.init(entry.getComponent(), label);
		validator = new ValueParser(this);
		entry.setVerifier(validator);
		entry.addListener(new ValueBinder(this));
	}
	
	public final uk.co.norrotec.util.Quantity getValue() {
		return value;
	}
	
	public final void setValue(uk.co.norrotec.util.Quantity value) {
		ThreadChecker.check();
		this.value = value;
		updateText();
	}
	
	/**
	 * Radix 10 and radix 0 use formatRange with the current min and max, differing only in the
	 * flag passed. Any other radix uses format(radix). Each call replaces the entry text and
	 * discards uncommitted edits.
	 */
	private void updateText() {
		if (radix == 10)
			entry.setText(value.formatRange(min, max, true));
		else if (radix == 0)
			entry.setText(value.formatRange(min, max, false));
		else
			entry.setText(value.format(radix));
	}
	
	public final void setRadix(int radix) {
		ThreadChecker.check();
		this.radix = radix;
		updateText();
	}
	
	public final void setMin(double min) {
		ThreadChecker.check();
		this.min = min;
		updateText();
	}
	
	public final void setMax(double max) {
		ThreadChecker.check();
		this.max = max;
		updateText();
	}
	
	public final uk.co.norrotec.util.Unit getType() {
		return value.getUnit();
	}
	
	/**
	 * An unchanged unit returns early without rewriting the text. If the conversion throws
	 * IllegalArgumentException, the value becomes zero in the new unit.
	 */
	public final void setType(uk.co.norrotec.util.Unit newType) {
		ThreadChecker.check();
		if (newType == value.getUnit())
			return;
		try {
			value = newType.convert(value);
		} catch (IllegalArgumentException ex) {
			value = newType.valueOf(0L);
		}
		updateText();
	}
	
	/**
	 * Delegates to the entry so that FieldBase.differsFrom sees pending edits in the text.
	 */
	@Override
	public final boolean isEdited(){
		return entry.isEdited();
	}
	
	@Override
	public final boolean isValid() {
		return entry.isValid();
	}
	
	@Override
	public final void setAlignment(int align) {
		entry.setAlignment(align);
	}
	
	@Override
	public final void setFocusable(boolean focusable) {
		entry.setFocusable(focusable);
	}
	
	public final void set(Object obj) {
		setValue((uk.co.norrotec.util.Quantity)obj);
	}
	
	public final Object get() {
		return value;
	}
}
