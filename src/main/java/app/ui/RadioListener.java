/*
 * Keeps a ChoiceField's selected value in step with its radio buttons. Each button action rescans
 * the buttons, and the field's change listeners are notified only when the value really changes.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import event.ThreadChecker;

/**
 * Listens for changes of state in the radio buttons.
 */
final class RadioListener implements ActionListener {
  private ChoiceField field;

  RadioListener(ChoiceField field) {
    this.field = field;
  }

  private Object selectedValue() {
    ThreadChecker.check();

    // Buttons and values share indices, so the first selected button picks its matching value;
    // null means none is selected.
    for (int i = 0; i < field.buttons.length; i++) {
      if (field.buttons[i].isSelected())
        return field.values[i];
    }
    return null;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Object value = selectedValue();

    // Repeated clicks on the button that is already selected leave the value unchanged and fire
    // nothing.
    if (!value.equals(field.selected)) {
      field.selected = value;
      field.fireChanged(false);
    }
  }
}
