package app.ui;

import java.util.Vector;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/** A table column model that allows columns to be hidden.
 */
public final class ColumnVisibilityModel extends DefaultTableColumnModel {
	
	/**
	 * Holds every column in display order, hidden or not; tableColumns in the superclass holds
	 * only the visible ones.
	 */
	private Vector allColumns = new Vector();
	
	/** Set a column to be visible or hidden. The column retains its previous
	 *  position (index) in the table.
	 * @param column The column affected
	 * @param visible The new visibility state
	 */
	public final void setColumnVisible(TableColumn column, boolean visible) {
		// Hiding removes only from the visible list, so the column keeps its slot in allColumns.
		if (visible == false) {
			super.removeColumn(column);
			return;
		}
		// pos counts visible columns that precede the target in allColumns; this is the index it
		// returns to. E.g. all = A,B,C with only C visible: showing B gives pos 0 and B lands
		// before C.
		int pos = 0;
		for (int i = 0; i < allColumns.size(); ++i) {
			TableColumn nextVis = pos < tableColumns.size() ? (TableColumn)tableColumns.get(pos) : null;
			TableColumn nextAll = (TableColumn)allColumns.get(i);
			if (nextAll == column) {
				if (nextVis != column) {
					super.addColumn(column);
					// addColumn appends at the end, so the column is then moved back to its
					// computed slot.
					super.moveColumn(tableColumns.size() - 1, pos);
				}
				break;
			}
			else if (nextAll == nextVis)
				pos++;
		}
	}
	
	/** Add a new column both to the all-columns list and to the visible-columns list.
	 * @param column The column to be added
	 */
	public final void addColumn(TableColumn column) {
		allColumns.addElement(column);
		super.addColumn(column);
	}
	
	/** Overrides <code>DefaultTableColumnModel.removeColumn()</code> to remove
	 *  the column from both internal lists.
	 *  @param column The column to be removed
	 */
	public final void removeColumn(TableColumn column) {
		allColumns.remove(column);
		super.removeColumn(column);
	}
	
	/** Overrides <code>DefaultTableColumnModel.moveColumn()</code> to move the
	 *  correct column both in the all-columns list and the visible columns list.
	 * @param from Position before move, of column to be moved
	 * @param to Position after move
	 * @throws IllegalArgumentException if either position is out of range
	 */
	public final void moveColumn(int from, int to) {
		if (from < 0 || from >= getColumnCount() || to < 0 || to >= getColumnCount())
			throw new IllegalArgumentException("moveColumn() - Index out of range");
		if (from != to) {
			TableColumn tableFrom = (TableColumn)tableColumns.get(from);
			TableColumn tableTo = (TableColumn)tableColumns.get(to);
			// Both positions are mapped into allColumns so hidden columns between them keep their
			// relative order.
			int allFrom = allColumns.indexOf(tableFrom);
			int allTo = allColumns.indexOf(tableTo);
			allColumns.removeElementAt(allFrom);
			allColumns.insertElementAt(tableFrom, allTo);
		}
		// The superclass moves the visible column and fires the model event.
		super.moveColumn(from, to);
	}
}
