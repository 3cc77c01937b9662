package app.ui;

import app.util.ChangeEvent;
import app.util.ChangeListener;
import uk.co.norrotec.util.FormatException;

final class ValidateAction implements ChangeListener {

  ValidateAction(ValueField field) {
    this.field = field;
  }

  public final void handle(ChangeEvent e) {
    try {
      // Radix 10 and radix 0 use range-checked parsing with the decimal flag true and false. Any
      // other radix parses without min and max.
      if (field.radix == 10) {
        field.value = field.value.getType().parse(field.entry.getText(), field.min, field.max, true);
      }
      else if (field.radix == 0) {
        field.value = field.value.getType().parse(field.entry.getText(), field.min, field.max, false);
      }
      else {
        field.value = field.value.getType().parse(field.entry.getText(), field.radix);
      }
    }
    catch (FormatException x) {
      assert field.radix == -1;
    }

    // Runs even after a parse failure, so the source is refreshed from the previous value.
    field.updateFrom(e.getSource());

  }

  private ValueField field;
}
