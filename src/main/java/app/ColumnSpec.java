package app;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import app.ui.SwingHelper;
import app.ui.TooltipCellRenderer;

/** Column specification. */
final class ColumnSpec
{
	final int index;
	final String name;
	final String header;
	final int mnemonic;
	final Class type;
	boolean editable;
	boolean visible;
	TableColumn tableColumn;

	/** Construct

	* @param table The owning table panel.
	* @param _index The model index of the column.
	* @param _name The column name, associated with the register field.
	* @param _header The column header.
	* @param mnemonic The mnemonic of the column's menu item.
	* @param maxValueWidth The length of the longest possible value.
	* @param alignment The alignment of values.
	* @param editor A cell editor (optional)
	* @param _type The class of the column values.
	* @param _editable Whether the column is editable.
	* @param _visible Whether the column is visible.
	*/
	ColumnSpec(RegisterTablePanel table, int _index,
		String _name, String _header, int mnemonic, int maxValueWidth,
		int alignment, TableCellEditor editor, Class _type,
		boolean _editable, boolean _visible)
	{
		index = _index; 
		name = _name; 
		header = _header; 
		this.mnemonic = mnemonic; 
		type = _type; 
		editable = _editable; 
		visible = _visible; 

		// The model index links this view column to the table model's column with the same index.
		tableColumn = new TableColumn(index); 
		tableColumn.setHeaderValue(header);
		tableColumn.setPreferredWidth(SwingHelper.columnsWidth(maxValueWidth)); 
		if (type == String.class)
		{
			TableCellRenderer renderer = new TooltipCellRenderer();
			tableColumn.setCellRenderer(renderer);
		}
		// Only String columns get a renderer above, so a non-left alignment needs a String column
		// for the JLabel cast.
		if (alignment != SwingConstants.LEFT)
		{
			JLabel renderer = (JLabel)
				tableColumn.getCellRenderer();
			renderer.setHorizontalAlignment(alignment);
		}
		if (editor != null)
			tableColumn.setCellEditor(editor);

		// The registry entry under this name starts with the column's visibility. The column model
		// and the columns menu observe it.
		table.registry.add(name, visible);
	}
}
