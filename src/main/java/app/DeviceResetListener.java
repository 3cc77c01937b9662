package app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Discards the edits and shows the model again.
 */
final class DeviceResetListener implements ActionListener {
  private DeviceIdPanel owner;
  DeviceResetListener(DeviceIdPanel owner_) {
    this.owner = owner_;
  }
  public final void actionPerformed(ActionEvent event) {
    // This is the same reload that follows a model change. Nothing is written to the model.
    owner.loadFromDevice();
  }
}
