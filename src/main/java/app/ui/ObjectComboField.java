package app.ui;

import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

import event.ThreadChecker;

/**
 * A combo box field whose list items map to object values.
 */

public class ObjectComboField extends FieldBase {

  /**
   * Creates a field for editing object types.
   * @param title The label
   * @param vals The object values
   * @param items The items to show in the dropdown
   * @throws IllegalArgumentException If the vals and items arrays are not the same size
   */

  public ObjectComboField(String title, Object vals[], Object items[]) {
    super();
    ThreadChecker.check();

    // The two arrays must be parallel; index i of items shows values[i].
    if (items.length != vals.length) {
      throw new IllegalArgumentException("vals & items have different sizes");
    }

    comboBox = new JComboBox();
    init(comboBox, title);

    // Copied so the caller cannot change the mapping afterwards.
    this.values = vals.clone();
    // The first value is selected initially; an empty list means nothing is selected.
    selected = this.values.length == 0 ? null : this.values[0];

    for (Object obj : items) {
      comboBox.addItem(obj);
    }

    // Set before the listener is added, because addItem above may already fire selection events.
    lastIndex = 0;
    comboBox.addActionListener(new SelectionListener(this));

    ListCellRenderer lcr = comboBox.getRenderer();
    comboBox.setRenderer(new AlignedRenderer(this, lcr));
  }

  /**
   * Sets the number of rows shown in the dropdown to the number of values.
   * @param n Not used
   */

  public final void setRowCount(int n) {
    // The argument is ignored and overwritten with the number of values.
    n = values.length;
    comboBox.setMaximumRowCount(n);
  }

  @Override
  public final void setAlignment(int align) {
    ThreadChecker.check();
    alignment = align;
  }

  @Override
  public final void setOptions(String[] tips) {
    ThreadChecker.check();
    SwingHelper.addComboRenderer(comboBox, tips);
  }

  final JComboBox comboBox;
  final Object[] values;
  Object selected;
  int lastIndex;
  int alignment = SwingConstants.LEFT;

  /**
   * Returns the current value selected in the combo list.
   * @return Object The object which corresponds to the selected item.
   */

  public final Object get() {
    return selected;
  }

  /**
   * Sets the selected value. If the value is not present in the list
   * an exception is thrown, otherwise the corresponding list item is
   * highlighted.
   * @param o The object to highlight in the list.
   * @throws IllegalArgumentException If o is not found in the list.
   */

  public final void set(Object o) {
    ThreadChecker.check();

    // Null clears the selection. The listener then sees index -1 and fires only when the previous
    // selection was not null.
    if (o == null) {
      selected = null;
      comboBox.setSelectedIndex(-1);
    }
    else {
      for (int i = 0; i < values.length; ++i) {
        if (o.equals(values[i])) {
          // Set before setSelectedIndex so the listener sees the value as unchanged and does not
          // fire.
          selected = o;
          comboBox.setSelectedIndex(i);
          return;
        }
      }

      // Unknown values throw and leave the selection unchanged.
      throw new IllegalArgumentException("Unrecognized value: " + o);
    }
  }
}
