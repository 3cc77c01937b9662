/*
 * Named Swing action that opens the "manual" topic through the launcher's navigator. The name is
 * handed to AbstractAction for display.
 */
package app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ManualAction extends AbstractAction {
  private ModsakLauncher owner;
  ManualAction(ModsakLauncher owner_,String name) {
    super(name);
    this.owner = owner_;
  }
  public final void actionPerformed(ActionEvent event) {
    owner.navigator.openTopic("manual");
  }
}
