/*
 * Keeps an object combo field's selected value in step with its list; entries whose value is null
 * are skipped over, and a change fires only when the mapped value really changes.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectionListener implements ActionListener {

  SelectionListener(ObjectComboField field) {
    this.field = field;
  }

  public final void actionPerformed(ActionEvent e) {
    int i = field.comboBox.getSelectedIndex();
    Object val = i < 0 ? null : field.values[i];

    // If an entry without a value is selected, move to the nearest
    // item, searching backwards first when moving up the list.

    if (val == null && i >= 0) {
      int n = i;

      // Moving up or staying put searches backwards first; if that finds nothing, the forward scan
      // starts from the chosen index.
      if (i <= field.lastIndex) {
        while (n >= 0 && field.values[n] == null) {
          --n;
        }

        if (n < 0) {
          n = i;
        }
      }

      // For values {A, null, null, B} with lastIndex 0, picking 1 scans forward to 3 and selects
      // B; with lastIndex 3, picking 2 goes back to 0 and selects A.
      for (; n < field.values.length && field.values[n] == null; ++n) {
        ;
      }

      // If only null entries lie ahead, the null entry stays selected and val stays null.
      if (n < field.values.length) {
        field.comboBox.setSelectedIndex(n);
        i = n;
        val = field.values[i];
      }
    }

    field.lastIndex = i;

    if (val == null) {
      if (field.selected == null) {
        return;
      }
    }
    else if (val.equals(field.selected)) {
      return;
    }

    field.selected = val;
    field.fireChanged(false);
  }

  private ObjectComboField field;
}
