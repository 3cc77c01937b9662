/*
 * Base table model for register tables. Column 0 holds addresses, followed by either one "Value"
 * column or an "Expected" and "Actual" pair. Every cell is reported as a String. Subclasses supply
 * the row data, value formatting and validation.
 */
package app;

import javax.swing.table.AbstractTableModel;

import app.ui.SwingHelper;
import uk.co.norrotec.util.FormatException;

public abstract class RegisterTableModel extends AbstractTableModel {
  private final boolean editable;
  protected final boolean threeColumns;
  public RegisterTableModel(boolean editable_,boolean threeColumns_) {
    this.editable = editable_;
    this.threeColumns = threeColumns_;
  }
  public int getColumnCount() {
    if (threeColumns) {
      return 3;
    }
    return 2;
  }
  @Override
  public String getColumnName(int index) {
    switch (index) {
    case 0:
      return "Address";
    case 1:
      if (threeColumns) {
        return "Expected";
      }
      return "Value";
    case 2:
      return "Actual";
    default:
      return "";
    }
  }
  /**
   * In three-column mode, columns 1 and 2 both get the wider of their two header widths, so the
   * pair lines up. Every other column measures only its own header.
   */
  public int getColumnWidth(int index) {
    if (index != 0 && threeColumns) {
      return Math.max(SwingHelper.measureText(getColumnName(1)),SwingHelper.measureText(getColumnName(2)));
    }
    return SwingHelper.measureText(getColumnName(index));
  }
  @Override
  public Class getColumnClass(int unused) {
    return String.class;
  }
  /**
   * Only column 1 can be edited, and only when the model was built as editable; the address and
   * "Actual" columns are read-only.
   */
  @Override
  public boolean isCellEditable(int rowIndex,int columnIndex) {
    if (editable && columnIndex == 1) {
      return true;
    }
    return false;
  }
  public abstract String formatValue(String text,int unused,int rowIndex) throws FormatException;
  public abstract boolean isValidValue(int address,int value);
}
