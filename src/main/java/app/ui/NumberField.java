package app.ui;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;

import event.ChangeListener;
import event.ThreadChecker;

/**
 * An edit field for an integer value within a range.
 */
public final class NumberField implements FieldView {

  /**
   * Constructs a numeric view with the specified label.
   * @param title The label.
   * @param min The minimum allowed value.
   * @param max The maximum allowed value.
   * @param value Initial value
   */

  public NumberField(MessagePanel messageHandler, String title, int min, int max, int value) {
    ThreadChecker.check();

    messagePanel = messageHandler;
    this.title = title;
    this.min = min;
    this.max = max;
    radix = 10;

    validator = new IntegerValidator(this);
    // The entry must exist before setValue, which writes the formatted text into it.
    entry = new TextEntry(messageHandler, title);

    setValue(value);
    // The verifier and listener are attached after the first setValue, so that initial text is
    // neither validated nor reported as a change.
    entry.setVerifier(validator);
    entry.addListener(new IntegerBinder(this));
  }

  /**
   * Constructs a numeric view with the specified label.
   * @param title The label.
   */

  public NumberField(MessagePanel messageHandler, String title) {
    // Full int range with an initial value of 0.
    this(messageHandler, title, Integer.MIN_VALUE, Integer.MAX_VALUE, 0);
  }

  /**
   * Returns the current value.
   */

  public final Integer getValue() {
    return value;
  }

  /**
   * Sets the current value. This method can be used for initialisation.
   * @param val The value to set.
   * @throws IllegalArgumentException If val is out of range
   */

  public final void setValue(Integer val) {
    ThreadChecker.check();

    // A null val throws NullPointerException on unboxing before the range check.
    if (val < min || val > max) {
      throw new IllegalArgumentException("Value out of range: " + val);
    }

    value = val;
    entry.setText(format(value));
  }

  final int min;
  final int max;

  /**
   * Commits any edit made by the user.
   * @return true if the input is valid, false otherwise.
   */

  public final boolean isValid() {
    return entry.isValid();
  }

  /**
   * Sets the display alignment of the fields value.
   * @param alignment The alignment to set.
   */

  public final void setAlignment(int alignment) {
    entry.setAlignment(alignment);
  }

  public final void setFocusable(boolean editable) {
    entry.setFocusable(editable);
  }

  /**
   * Sets the radix used for display.
   * @param radix The radix to set. This must be 0, 2, 8, 10 or 16.
   */

  public final void setRadix(int radix) {
    // The radix is stored before formatting; an unsupported radix throws and leaves this.radix
    // changed.
    this.radix = radix;
    entry.setText(format(value));
  }

  String format(long value) {
    switch (radix) {
      case 0:
      case 10:
        // Radix 0 is shown as decimal.
        return Long.toString(value);

      case 8:
        // Negative values appear in two's complement, as in Long.toOctalString, for octal, hex and
        // binary alike.
        return Long.toOctalString(value);

      case 16:
        return Long.toHexString(value);

      case 2:
        String s = Long.toBinaryString(value);

        // Pads to the bit width needed for max, up to 64 digits. For example, max 255 gives 8
        // digits, so 5 shows as 00000101.
        while (s.length() < 64 && 1L << s.length() <= max) {
          s = '0' + s;
        }

        return s;
    }

    throw new IllegalArgumentException("Invalid radix " + radix);
  }

  int radix;
  final MessagePanel messagePanel;
  final TextEntry entry;
  int value;
  final String title;
  private final IntegerValidator validator;

  /**
   * Sets the colour of the field.
   * @param c The colour to set.
   */

  public final void setBackground(Color c) {
    entry.setBackground(c);
  }

  /**
   * Sets the tooltip for the fields label and data entry control.
   * @param tip The tooltip text.
   */

  public final void setToolTip(String tip) {
    entry.setToolTip(tip);
  }

  /**
   * @param items The items to pass on to the entry.
   */

  public final void setOptions(String[] items) {
    entry.setOptions(items);
  }

  public final void setMnemonic(int mnemonic) {
    entry.setMnemonic(mnemonic);
  }

  public final void setMnemonicAndIndex(int mnemonic, int index) {
    entry.setMnemonicAndIndex(mnemonic, index);
  }

  /**
   * Enables or disables the component.
   * @param enabled true for enabled, false for disabled.
   */

  public final void setEnabled(boolean enabled) {
    entry.setEnabled(enabled);
  }

  public final void setMinWidth(int x) {
    entry.setMinWidth(x);
  }

  /**
   * Retrieves the component that is displayed.
   * This is used in laying out the components in a window.
   * @return The JComponent that is used to display this component.
   */

  public final JComponent getComponent() {
    return entry.getComponent();
  }

  /**
   * Retrieves the label.
   * This can be used in laying out the components in a window.
   * @return The JLabel created for this element.
   */

  public final JLabel getLabel() {
    return entry.getLabel();
  }

  /**
   * Adds a listener for changes to the state of this component.
   * @param l The listener to add.
   */

  public final void addListener(ChangeListener l) {
    entry.addListener(l);
  }

  /**
   * Reports whether the field differs from a supplied value.
   */

  public final boolean differsFrom(Object o) {
    Integer x = (Integer) o;

    // An unsaved edit counts as a difference even when the stored value matches. A null o throws.
    return entry.isEdited() || !x.equals(value);
  }

  public final void set(Object value) {
    setValue((Integer) value);
  }

  public final Object get() {
    return value;
  }

  // Parses text in the current radix; radix 0 is treated as decimal.
  static long parse(NumberField field, String text) {
    // Throws NumberFormatException for unparseable text; the method does not catch it.
    return Long.parseLong(text.trim(), field.radix == 0 ? 10 : field.radix);
  }
}
