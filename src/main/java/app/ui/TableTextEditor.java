/*
 * A table cell editor on a black-bordered text field whose text is managed by a text field model;
 * stopping an edit first asks that model to commit, and a failed commit keeps the editor open. The
 * row and column of the cell being edited are held in fields, with -1 meaning no edit is in
 * progress.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import event.Notifier;

/**
 * A text cell editor that commits its value before editing stops.
  */

@SuppressWarnings("serial")
public final class TableTextEditor extends DefaultCellEditor {

  public TableTextEditor(Notifier notifier) {
    super(new JTextField());

    field = (JTextField) getComponent();

    model = new TextFieldModel(field, "", notifier);
    row = -1;
    column = -1;
    formatter = null;

    model.setVerifier(new FormatterAdapter(this));
    field.setBorder(new LineBorder(Color.black));
  }

  public final void setFormatter(ValueFormatter formatter) {
    this.formatter = formatter;
  }

  @Override
  public final void cancelCellEditing() {
    // Cancelling forgets the cell, so a later stop does not try to commit abandoned text.
    row = -1;
    column = -1;
    super.cancelCellEditing();
  }

  @Override
  public final boolean stopCellEditing() {
    // With no cell being edited there is nothing to commit, so the default stop runs directly.
    if (row < 0) {
      return super.stopCellEditing();
    }

    // Returning false tells the table to keep the editor open so the user can correct the text.
    if (!model.commit()) {
      return false;
    }

    row = -1;
    column = -1;
    return super.stopCellEditing();
  }

  @Override
  public final Component getTableCellEditorComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     int row,
                                                     int column) {

    // A null cell value starts the editor empty; otherwise its toString form is loaded before the
    // row and column are recorded.
    model.setText(value == null ? "" : value.toString());
    this.row = row;
    this.column = column;
    return super.getTableCellEditorComponent(table, value, isSelected, row, column);
  }

  private final JTextField field;
  private final TextFieldModel model;
  int row;
  int column;
  ValueFormatter formatter;
}
