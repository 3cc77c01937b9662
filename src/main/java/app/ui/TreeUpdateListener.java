/*
 * When a registered page fires a change, looks up the page's node by its name and reports the node
 * as changed, so the tree re-renders its colour and tooltip.
 */
package app.ui;

import event.ChangeEvent;
import event.ChangeListener;

final class TreeUpdateListener implements ChangeListener {
	
	private NavigationPanel owner;
	
	TreeUpdateListener(NavigationPanel owner) {
		this.owner = owner;
	}
	
	public final void onEvent(ChangeEvent event) {
		FormControl source = (FormControl)event.getSource();
		NavNode item = (NavNode)owner.items.get(source.getName());
		owner.treeModel.nodeChanged(item.node);
	}
}
