/*
 * Builds a navigation view with a tree on the west and a CardLayout panel in the centre. Each page
 * is a NavNode under a root node and is registered in items by page name. addPage adds a child
 * node and its card and subscribes selectionListener to the page, so page changes refresh that
 * node in the tree. current starts at the root and feeds the getCurrent methods.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import event.ChangeListener;
import event.Notifier;

public final class NavigationPanel {
	
	private final JPanel panel;
	final JPanel cardPanel;
	final DefaultMutableTreeNode rootNode;
	final JTree tree;
	final DefaultTreeModel treeModel;
	private final NavNode rootItem;
	final Map items;
	final Notifier listeners = new Notifier();
	NavNode current;
	final ChangeListener selectionListener;
	
	public NavigationPanel(Action corePage, boolean truncate) {
		// items must exist before the root NavNode is built, because the NavNode constructor
		// registers itself in this map.
		items = new HashMap();
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		
		// The root page carries corePage, so getCurrentAction falls back to it when no page on the
		// path has its own action.
		LabeledField root = new LabeledField("", "", "Root pane");
		root.setAction(corePage);
		rootItem = new NavNode(this, null, root);
		current = rootItem;
		rootNode = rootItem.node;
		treeModel = new DefaultTreeModel(rootNode);
		tree = new JTree(treeModel);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		ToolTipManager.sharedInstance().registerComponent(tree);
		tree.setCellRenderer(new TreeTipRenderer(this, tree.getCellRenderer()));
		tree.setVerifyInputWhenFocusTarget(false);
		tree.setBorder(BorderFactory.createEtchedBorder());
		panel.add(tree, BorderLayout.WEST);
		
		// Must be set before any addPage call, because addChild registers this listener with every
		// new page.
		selectionListener = new TreeUpdateListener(this);
		
		cardPanel = new JPanel();
		cardPanel.setLayout(new CardLayout());
		panel.add(cardPanel, BorderLayout.CENTER);
		tree.addTreeSelectionListener(new TreeSelectionHandler(this));
	}
	
	public final JPanel getPanel() {
		return panel;
	}
	
	/**
	 * Walks from current up through its parents and returns the first action found. For example, a
	 * child page without an action yields the root's corePage. It returns null only if the root's
	 * action is also null.
	 */
	public final Action getCurrentAction() {
		NavNode i = current;
		while (i != null) {
			Action action = i.page.getAction();
			if (action != null)
				return action;
			i = i.parent;
		}
		return null;
	}
	
	public final JButton getCurrentButton() {
		return current.page.getButton();
	}
	
	public final void setRootVisible(boolean visible) {
		tree.setRootVisible(false);
	}
	
	/**
	 * Unknown names are ignored. If two pages share a name, the later registration replaces the
	 * earlier one in items.
	 */
	public final void selectPage(String name) {
		NavNode item = (NavNode)items.get(name);
		if (item != null)
			item.select();
	}
	
	public final void setSelectedRow(int row) {
		tree.setSelectionRow(row);
	}
	
	public final String getCurrentTitle() {
		return current.page.getName();
	}
	
	/**
	 * JTree returns -1 when nothing is selected.
	 */
	public final int getSelectedRow() {
		return tree.getMinSelectionRow();
	}
	
	public final NavNode addPage(FormControl page) {
		return rootItem.addChild(page);
	}
	
	/**
	 * getRowCount is re-read on every pass, so rows revealed by expanding a node are visited too
	 * and nested levels also get expanded.
	 */
	public final void expandAll() {
		for (int i = 0; i < tree.getRowCount(); ++i) {
			tree.expandRow(i);
		}
	}
	
	public final void addListener(ChangeListener listener) {
		listeners.addListener(listener);
	}
}
