/*
 * A change listener that reparses a value field's entry text with its unit's parser: radix 10 and
 * 0 use the range-checked form with a true or false flag, and any other radix uses the radix form.
 */
package app.ui;

import event.ChangeEvent;
import event.ChangeListener;
import uk.co.norrotec.util.FormatException;

final class ValueBinder implements ChangeListener {

  ValueBinder(ValueField field) {
    this.field = field;
  }

  public final void onEvent(ChangeEvent e) {
    try {
      if (field.radix == 10) {
        field.value = field.value.getUnit().parse(field.entry.getText(), field.min, field.max, true);
      }
      else if (field.radix == 0) {
        field.value = field.value.getUnit().parse(field.entry.getText(), field.min, field.max, false);
      }
      else {
        field.value = field.value.getUnit().parse(field.entry.getText(), field.radix);
      }
    }
    catch (FormatException x) {
      // On a format error the previous value is kept.
      assert field.radix == -1;
    }

    // Runs even after a parse failure, so the field's own listeners hear of every change.
    field.fireChanged(e.isChanged());

  }

  private ValueField field;
}
