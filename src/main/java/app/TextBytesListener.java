package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Shows edited Report Slave ID bytes as text and as a count.
 */
final class TextBytesListener implements ChangeListener {
  private DeviceIdPanel owner;
  TextBytesListener(DeviceIdPanel owner_) {
    this.owner = owner_;
  }
  public final void onEvent(ChangeEvent event) {
    byte[] data = owner.textBytes.getData();
    // The byte editor's data drives the text field and the count. TextFieldVerifier works the
    // other way, from text to bytes.
    owner.setTextBytes(data);
    owner.countField.set(Integer.valueOf(data.length));
    owner.updateButtons(false);
  }
}
