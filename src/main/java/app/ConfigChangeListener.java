package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Enables the buttons as the context connects, becomes busy or becomes ready.
 */
final class ConfigChangeListener implements ChangeListener {
  private DeviceIdPanel owner;
  ConfigChangeListener(DeviceIdPanel owner_) {
    this.owner = owner_;
  }
  /**
   * Both button groups are recomputed on every event, whatever the change was.
   */
  public final void onEvent(ChangeEvent event) {
    owner.updateButtons(false);
    owner.updateAddDeleteButtons(false);
  }
}
