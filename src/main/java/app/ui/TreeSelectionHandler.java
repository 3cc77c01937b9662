package app.ui;

import java.awt.CardLayout;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Handler for events in the navigation tree.
 */
final class TreeSelectionHandler implements TreeSelectionListener {
  private NavigationPanel navigation;

  TreeSelectionHandler(NavigationPanel navigation) {
    this.navigation = navigation;
  }

  /**
   * A null node means the selection was cleared, so nothing changes.
   */
  @Override public void valueChanged(TreeSelectionEvent e) {
    DefaultMutableTreeNode node =
      (DefaultMutableTreeNode)navigation.tree.getLastSelectedPathComponent();
    if (node == null)
      return;

    // The card shown is looked up by the page name, which is the name used when the card was
    // added.
    navigation.current = (NavNode) node.getUserObject();
    CardLayout layout = (CardLayout) navigation.cardPanel.getLayout();
    layout.show(navigation.cardPanel, navigation.current.page.getName());
    navigation.current.page.refresh();
    // Listeners are told only after the card and selection are updated.
    navigation.listeners.fire(this, false);
  }
}
