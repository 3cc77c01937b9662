package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Reloads the panel when the model changes.
 */
final class DeviceReloadListener implements ChangeListener {
  private DeviceIdPanel owner;
  DeviceReloadListener(DeviceIdPanel owner_) {
    this.owner = owner_;
  }
  public final void onEvent(ChangeEvent event) {
    // Reloading replaces any edit not yet applied.
    owner.loadFromDevice();
  }
}
