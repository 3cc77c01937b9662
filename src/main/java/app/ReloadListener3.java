package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Reloads the panel when the model changes.
 */
final class ReloadListener3 implements ChangeListener {
  private DeviceIdPanel owner;
  ReloadListener3(DeviceIdPanel owner_) {
    this.owner = owner_;
  }
  public final void onEvent(ChangeEvent event) {
    owner.loadFromDevice();
  }
}
