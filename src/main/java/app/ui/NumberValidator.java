/*
 * Checks number entries against the entry's min and max. While typing, it only clears the owner's
 * messages. On commit, it parses the text, reports an error through the owner and returns null
 * when the text is missing or out of range, and otherwise returns the number in Double.toString
 * form.
 */
package app.ui;

import javax.swing.Action;

/**
 * Input validator for number entries.
 */
final class NumberValidator implements InputValidator {
  private DoubleEntry entry;

  NumberValidator (DoubleEntry entry) {
    this.entry = entry;
  }

  private String rangeMessage () {
    return "Must be a number in the range " + entry.min + " to " + entry.max;
  }

  private void showError (String message) {
    if (entry.label != null)
      message = entry.label + ": " + message;
    // Errors are dropped when the entry has no owner panel.
    if (entry.owner != null)
      entry.owner.showError (message, new Action[0]);
  }

  @Override public String validate(String value, boolean typing) {
    // While typing, the value is accepted unchanged and not parsed.
    if (typing) {
      if (entry.owner != null)
        entry.owner.clear();
      return value;
    }

    if (value.equals("")) {
      showError ("Value missing");
      return null;
    } else {
      try {
        double number = Double.parseDouble(value);
        if (number < entry.min || number > entry.max) {
          showError (rangeMessage());
          return null;
        }
        if (entry.owner != null)
          entry.owner.clear();
        // The stored text is normalised, so "5" becomes "5.0" and "1e2" becomes "100.0".
        return Double.toString (number);
      } catch (NumberFormatException e) {
        // Text that cannot be parsed gets the same range message as an out-of-range number.
        showError (rangeMessage());
        return null;
      }
    }
  }
}
