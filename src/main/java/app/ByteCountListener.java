package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Cuts or pads the Report Slave ID data to the count entered.
 */
final class ByteCountListener implements ChangeListener {
  private DeviceIdPanel owner;
  ByteCountListener(DeviceIdPanel owner_) {
    this.owner = owner_;
  }
  public final void onEvent(ChangeEvent event) {
    // The count field holds an Integer.
    int count = ((Integer) owner.countField.get()).intValue();
    // Only a committed count that differs from the data length changes the data.
    if (count != owner.textBytes.getData().length) {
      owner.textBytes.setCount(count);
      // The resized bytes go back to the owner, so its stored data matches the padded or cut
      // panel.
      owner.setTextBytes(owner.textBytes.getData());
      owner.updateButtons(false);
    }
  }
}
