/*
 * A named action that flips tooltips on or off for the whole application through the shared
 * tooltip manager, each trigger reversing the current state.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ToolTipManager;

@SuppressWarnings("serial")
final class ToggleTooltipAction extends AbstractAction {

  ToggleTooltipAction(String name) {
    super(name);
  }

  public final void actionPerformed(ActionEvent e) {
    ToolTipManager manager = ToolTipManager.sharedInstance();
    manager.setEnabled(!manager.isEnabled());
  }
}
