package app.ui;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;

import event.ChangeListener;
import uk.co.norrotec.util.Observable;

/**
 * Common interface of the input fields.
 */
public interface FieldView extends Observable {
  /**
   * Return the value of the field.
   *
   * @return the value of the field
   */
  public Object get();

  /**
   * Set the value of the field.
   *
   * @param value the value to store in the field
   */
  public void set(Object value);

  /**
   * Return true if the field is valid.
   */
  public boolean isValid();

  /**
   * Determine whether the value in this field differs from the given value.
   *
   * @param original the value to compare against
   * @return true if this field differs from the specified value
   */
  public boolean differsFrom(Object original);

  /**
   * Add a change listener to the field.
   *
   * @param listener the listener to add
   */
  public void addListener(ChangeListener listener);

  /**
   * Return the label attached to the field.
   *
   * @return the label component
   */
  public JLabel getLabel();

  /**
   * Return the component contained at the centre of the field.
   *
   * @return the editable component
   */
  public JComponent getComponent();

  /**
   * Set the minimum width of the field.
   *
   * @param chars the width of the longest accepted entry
   */
  public void setMinWidth(int chars);

  /**
   * Set the horizontal alignment of the field's label.
   *
   * @param alignment the alignment of the label
   */
  public void setAlignment(int alignment);

  /**
   * Set the enabled state of the field, and its label if it has one.
   *
   * @param enabled true to enable the component, false to disable it
   */
  public void setEnabled(boolean enabled);

  /**
   * Set the mnemonic attached to this field's label.
   *
   * @param mnemonic the virtual key code for the mnemonic
   */
  public void setMnemonic(int mnemonic);

  /**
   * Set the mnemonic and the position of the mnemonic in the label text.
   */
  public void setMnemonicAndIndex(int mnemonic, int index);

  /**
   * Set the tool tip text.
   *
   * @param tip the tool tip to set
   */
  public void setToolTip(String tip);

  /**
   * Set the tool tip texts for the field's options.
   *
   * @param options the list of options
   */
  public void setOptions(String[] options);

  /**
   * Set the focusable property of the field's main component.
   *
   * @param focusable if true, the component will be focusable
   */
  public void setFocusable(boolean focusable);

  /**
   * Set the background colour of the field's main component.
   *
   * @param colour the colour to set
   */
  public void setBackground(Color colour);
}
