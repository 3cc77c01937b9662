/*
 * Wraps the tree's existing cell renderer. It sets each node's tooltip to its page's help id and
 * colours the node background by the page's state. It assumes the delegate returns a JComponent
 * and that every node's user object is a NavNode.
 */
package app.ui;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

final class TreeTipRenderer implements TreeCellRenderer {
	
	private TreeCellRenderer delegate;
	
	TreeTipRenderer(NavigationPanel owner, TreeCellRenderer delegate) {
		this.delegate = delegate;
	}
	
	public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		JComponent renderer = (JComponent)delegate.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
		NavNode item = (NavNode)node.getUserObject();
		renderer.setToolTipText(item.page.getHelpId());
		// A renderer component is reused across cells, so a colour is assigned on every call;
		// otherwise one node's error colour would carry over to the next. An error takes priority
		// over pending changes.
		if (renderer instanceof DefaultTreeCellRenderer) {
			DefaultTreeCellRenderer cellRenderer = (DefaultTreeCellRenderer) renderer;
			// Colour the node background according to the page's state
			cellRenderer.setBackgroundNonSelectionColor(item.page.hasError() ? SwingHelper.ERROR_BACKGROUND : item.page.hasPendingChanges()? SwingHelper.WARNING_BACKGROUND : SwingHelper.TEXT_BACKGROUND);
		}
		
		
		return renderer;
	}
}
