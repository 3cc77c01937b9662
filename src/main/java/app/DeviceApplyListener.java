package app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies the edits into the model when they are valid.
 */
final class DeviceApplyListener implements ActionListener {
  private DeviceIdPanel owner;
  DeviceApplyListener(DeviceIdPanel owner_) {
    this.owner = owner_;
  }
  public final void actionPerformed(ActionEvent event) {
    // Invalid edits are left in the panel, and nothing is stored.
    if (owner.isValid()) {
      owner.saveToDevice();
    }
  }
}
