package app.ui;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import event.ThreadChecker;

/**
 * Group of radio buttons.
 */
public final class ChoiceField extends FieldBase {
  private final ButtonGroup group;
  final JRadioButton buttons[];
  private final JPanel panel;
  Object values[];
  Object selected;
  private boolean hasTooltips = false;

  /**
   * Create a radio button group with the given label and choices.
   * @param label the text of the field label
   * @param values the values corresponding to the texts in the texts array
   * @param texts the array of button labels
   * @param selected the default value
   * @param vertical true if the buttons are to be laid out vertically
   */
  public ChoiceField(String label, Object values[], String texts[],
                Object selected, boolean vertical) {
    // Must be called on the thread ThreadChecker expects; texts and values are paired by index.
    ThreadChecker.check();

    if (texts.length != values.length)
      throw new IllegalArgumentException ("values & texts have different sizes");

    group = new ButtonGroup();
    panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, vertical ? 
                                  BoxLayout.Y_AXIS : BoxLayout.X_AXIS));
    init(panel, label);

    // Copied so that changes to the caller's array do not alter the choices.
    this.values = values.clone();
    this.selected = selected;
    buttons = new JRadioButton[values.length];

    RadioListener listener = new RadioListener(this);
    for (int i = 0; i < values.length; i++) {
      JRadioButton button = new JRadioButton (texts[i]);
      buttons[i] = button;
      group.add(button);
      // The default must be non-null; if it matches no value, no button starts selected while
      // selected still holds it.
      if (selected.equals(values[i]))
        button.setSelected(true);
      panel.add(button);
      // Horizontal layouts get a 10-pixel gap after each button.
      if (!vertical)
        panel.add(Box.createHorizontalStrut(10));
      // One listener is shared by all buttons; it reads the selection back from this field.
      button.addActionListener(listener);
    }
  }

  /**
   * Return the selected value of the field.
   *
   * @return the selected value
   */
  public final Object get() {
    return selected;
  }

  /**
   * Set the field to the specified value.
   *
   * @param value the value to set the field to
   * @throws IllegalArgumentException the value is not in the value set
   */
  public final void set (Object value) {
    ThreadChecker.check();

    for (int i = 0; i < values.length; i++) {
      // Stored value is the argument itself; setSelected on the button lets the group deselect the
      // others.
      if (values[i].equals (value)) {
        selected = value;
        buttons[i].setSelected(true);
        return;
      }
    }
    throw new IllegalArgumentException("Unrecognized value: " + value);
  }

  /**
   * Set the enabled status of the field and its label.
   *
   * @param isEnabled true to enable the components, false to disable them
   */
  @Override public final void setEnabled(boolean isEnabled) {
    ThreadChecker.check();
    super.setEnabled(isEnabled);
    for (JRadioButton button : buttons)
      button.setEnabled(isEnabled);
  }

  /**
   * Give the keyboard focus to the component.
   */
  @Override public final void focus() {
    ThreadChecker.check();
    // Focus goes to the first button, so at least one choice is needed.
    buttons[0].requestFocusInWindow();
  }

  /**
   * Set the tool tip text, which is also used for all the radio buttons
   * unless per-choice tool tips have been set with setOptions.
   *
   * @param text the tool tip text to use
   */
  @Override public final void setToolTip(String text) {
    ThreadChecker.check();
    super.setToolTip(text);
    // Per-choice tool tips from setOptions take precedence over the shared one.
    if (!hasTooltips) {
      for (JRadioButton button : buttons)
        button.setToolTipText(text);
    }
  }

  /**
   * Set multiple (per-choice) tool tip texts.
   *
   * @param options an array of tool tip texts, one for each radio button
   */
  @Override public final void setOptions(String options[]) {
    ThreadChecker.check();
    // Options may be shorter than the buttons; more options than buttons throws.
    for (int i = 0; i < options.length; i++)
      buttons[i].setToolTipText(options[i]);
    hasTooltips = true;
  }
}
