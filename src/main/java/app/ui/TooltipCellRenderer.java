/*
 * Holds tooltip text instead of applying it directly. On each render it applies a version shaped
 * by SwingHelper.truncateToWidth from that text, the cell's text and the current column width.
 */
package app.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TooltipCellRenderer extends DefaultTableCellRenderer {
	private String tooltipText = null;
	
	public Component getTableCellRendererComponent(JTable table,
		Object value, boolean isSelected, boolean hadFocus, int row, int column) {
		Component retval = super.getTableCellRendererComponent(table, value, isSelected, hadFocus, row, column);
		int width = table.getColumnModel().getColumn(column).getWidth();
		// Calls super.setToolTipText, because this class's own setToolTipText only stores the
		// text.
		super.setToolTipText(SwingHelper.truncateToWidth(tooltipText, super.getText(), width));
		return retval;
	}
	
	public void setToolTipText(String text) {
		tooltipText = text;
	}
}
