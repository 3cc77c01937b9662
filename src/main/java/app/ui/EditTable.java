/*
 * A table that ends cell editing when focus leaves it and, on a plain single-cell selection,
 * starts editing text cells at once with their content selected. All public constructors go
 * through one private constructor that sets the focus behaviour.
 */
package app.ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * Extends JTable.
 * Editing stops when the table loses focus, and text cells
 * start editing as soon as they are selected.
 */
@SuppressWarnings("serial")
public final class EditTable extends JTable {
  /**
   * @see JTable#JTable()
   */
  public EditTable() {
    this(null, null, null);
  }

  /**
   * @see JTable#JTable(TableModel)
   */
  public EditTable(TableModel dm) {
    this(dm, null, null);
  }

  /**
   * @see JTable#JTable(TableModel, TableColumnModel)
   */
  public EditTable(TableModel dm, TableColumnModel cm) {
    this(dm, cm, null);
  }

  private EditTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
    super(dm, cm, null);
    putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    // A keystroke that starts an edit moves focus into the editor component.
    setSurrendersFocusOnKeystroke(true);
  }

  @Override
  public final void changeSelection(int r, int c, boolean toggle, boolean extend) {
    super.changeSelection(r, c, toggle, extend);

    // Ctrl- or shift-style selections only change the selection and never start an edit.
    if (toggle || extend) {
      return;
    }

    TableCellEditor ce = getCellEditor(r, c);

    // Only default editors wrapping a text component qualify; other editors keep the normal click
    // behaviour.
    if (!(ce instanceof DefaultCellEditor)) {
      return;
    }

    if (!(((DefaultCellEditor) ce).getComponent() instanceof JTextComponent)) {
      return;
    }

    if (editCellAt(r, c)) {
      Component ec = getEditorComponent();

      // Focus plus select-all makes the first keystroke replace the whole cell text.
      ec.requestFocusInWindow();

      if (ec instanceof JTextComponent) {
        ((JTextComponent) ec).selectAll();
      }
    }
  }
}
