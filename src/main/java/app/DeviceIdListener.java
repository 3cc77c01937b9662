package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Tells the panel's listeners when its message panel changes state, so the navigation tree
 * repaints the page's error colour.
 */
final class DeviceIdListener implements ChangeListener {
  private DeviceIdPanel owner;
  DeviceIdListener(DeviceIdPanel owner_) {
    this.owner = owner_;
  }
  public final void onEvent(ChangeEvent event) {
    // Every change of the message panel is passed on, whatever the event holds.
    owner.fireChanged();
  }
}
