/*
 * Swing action that hides the owning command dialog's window instead of disposing of it.
 */
package app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseAction extends AbstractAction {
  private CommandDialog owner;
  CloseAction(CommandDialog owner_) {
    this.owner = owner_;
  }
  public final void actionPerformed(ActionEvent e) {
    owner.dialog.setVisible(false);
  }
}
