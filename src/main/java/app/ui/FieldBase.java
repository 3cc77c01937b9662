/*
 * Gives form fields shared handling for the component, the label, enabling and change
 * notification. A subclass must call init before any other method, because the getters and setters
 * all work on the component it stores. The enabled and focusable flags are kept separately and
 * combined whenever either changes. Subclasses fire changes through fireChanged to the listeners
 * registered with addListener, and supply get and isEdited, which differsFrom relies on.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;

import event.ChangeListener;
import event.Notifier;
import event.ThreadChecker;

public abstract class FieldBase implements FieldView {

	private JComponent component;
	private JLabel label;
	protected final Notifier listeners = new Notifier();
	private boolean enabled = true;
	private boolean focusable = true;

	/**
	 * A null label text creates no label at all. An empty text gives an empty label without a
	 * colon. Any other text gets a colon, so "Name" becomes "Name:". setLabelFor links the label's
	 * mnemonic to the component.
	 */
	protected final void init(JComponent component, String str) {
		ThreadChecker.check();
		this.component = component;
		if (str == null) {
			label = null;
			return;
		}
		if (str.equals(""))
			label = new JLabel(str, JLabel.LEFT);
		else
			label = new JLabel(str + ":", JLabel.LEFT);
		label.setLabelFor(component);
	}

	public final JComponent getComponent() {
		return component;
	}
	
	public final JLabel getLabel() {
		return label;
	}
	
	
	public boolean isValid() {
		return true;
	}
	
	public boolean isEdited() {
		return false;
	}
	
	/**
	 * other must not be null because equals is called on it. An uncommitted edit counts as a
	 * difference regardless of the value.
	 */
	public final boolean differsFrom(Object other) {
		return isEdited() || ! other.equals(get());
	}
	
	/**
	 * Only widens: if the preferred width is 80 and the width needed for the characters is 120,
	 * the preferred and minimum widths become 120. The maximum is then pinned to the preferred
	 * size, so layouts will not stretch the field wider.
	 */
	public final void setMinWidth(int characters) {
		ThreadChecker.check();
		int width = SwingHelper.columnsWidth(characters);
		Dimension preferred = getComponent().getPreferredSize();
		if (preferred.width < width)
			getComponent().setPreferredSize(new Dimension(width, preferred.height));
		Dimension minimum = getComponent().getMinimumSize();
		if (minimum.width < width)
			getComponent().setMinimumSize(new Dimension(width, minimum.height));
		getComponent().setMaximumSize(getComponent().getPreferredSize());
	}
	
	public void setAlignment(int align) {
	}
	
	/**
	 * The component is enabled only while both flags are true. The label follows the enabled flag
	 * alone, so a non-focusable field still shows an active label.
	 */
	public void setEnabled(boolean enabled) {
		ThreadChecker.check();
		this.enabled = enabled;
		getComponent().setEnabled(this.enabled && focusable);
		if (getLabel() != null)
			getLabel().setEnabled(this.enabled);
	}
	
	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
		// Kept in step with setEnabled so neither flag overrides the other.
		getComponent().setEnabled(this.enabled && this.focusable);
		getComponent().setFocusable(this.focusable);
	}
	
	public void setToolTip(String toolTip) {
		ThreadChecker.check();
		getComponent().setToolTipText(toolTip);
		if (getLabel() != null)
			getLabel().setToolTipText(toolTip);
	}
	
	public void setOptions(String[] options) {
	}
	
	/**
	 * Does nothing when the field was initialised without a label.
	 */
	public void setMnemonic(int keyCode) {
		if (getLabel() != null)
			getLabel().setDisplayedMnemonic(keyCode);
	}
	
	public void setMnemonicAndIndex(int keyCode, int index) {
		ThreadChecker.check();
		if (getLabel() != null) {
			getLabel().setDisplayedMnemonic(keyCode);
			getLabel().setDisplayedMnemonicIndex(index);
		}
	}
	
	public void focus() {
		ThreadChecker.check();
		getComponent().requestFocusInWindow();
	}
	
	public final void setBackground(Color color) {
		getComponent().setBackground(color);
	}
	
	public void addListener(ChangeListener listener) {
		listeners.addListener(listener);
	}

	/**
	 * The important flag is handed to the Notifier unchanged, along with this field as the source.
	 */
	protected final void fireChanged(boolean important) {
		listeners.fire(this, important);
	}

}
