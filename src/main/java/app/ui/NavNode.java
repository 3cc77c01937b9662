package app.ui;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** This class represents a node in the navigation panel's tree component. Each
 * node is associated with a <CODE>FormControl</CODE> to be displayed in the card panel.
 * It also registers the page by name so that it can be selected by name.
 */
public final class NavNode {
	
	NavNode parent;
	FormControl page;
	DefaultMutableTreeNode node;
	private JComponent component;
	private NavigationPanel owner;
	
	/** Create a new navigation item and register it.
	 * Don't do this directly, but use the <CODE>NavigationPanel.addPage</CODE> method.
	 * @param owner The parent panel
	 * @param parent The parent item or <CODE>null</CODE> for the root item
	 * @param page The page to display in the associated card
	 */
	NavNode(NavigationPanel owner, NavNode parent, FormControl page) {
		// Registration is keyed by page name, so a second page with the same name replaces the
		// first in owner.items.
		this.owner = owner;
		this.parent = parent;
		this.page = page;
		component = page.getComponent();
		// The bevel border is applied to the page's own component, which is shared, not copied.
		component.setBorder(BorderFactory.createRaisedBevelBorder());
		owner.items.put(page.getName(), this);
		// The tree node holds this object as its user object; toString supplies the tree label and
		// renderers cast it back to NavNode.
		node = new DefaultMutableTreeNode(this);
	}
	
	/** Overrides <code>Object.toString</code>.
	 * @return This node's title as displayed in the navigation tree
	 */
	public final String toString() {
		return page.getDescription();
	}
	
	/** Create a new navigation item, add it as a child to this item and register
	 * the new item with the navigation panel.
	 * Don't do this directly, but use the <CODE>NavigationPanel.addPage</CODE> method.
	 * @param page The page to display in the associated card
	 * @return The new navigation item
	 */
	public final NavNode addChild(FormControl page) {
		NavNode child = new NavNode(owner, this, page);
		node.add(child.node);
		owner.cardPanel.add(child.component, page.getName());
		// Structure change is reported from the root, so the whole tree refreshes even when only
		// one child was added.
		owner.treeModel.nodeStructureChanged(owner.rootNode);
		// The page notifies the panel's listener so its tree row is repainted when the page state
		// changes.
		page.addListener(owner.selectionListener);
		return child;
	}
	
	/** Select this node's page to be displayed in the card panel.
	 */
	public final void select() {
		owner.tree.setSelectionPath(new TreePath(node.getPath()));
	}
}
