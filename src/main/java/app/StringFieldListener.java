package app;

import java.io.UnsupportedEncodingException;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Listener that updates the length field as a string field is changed.
 */
final class StringFieldListener implements ChangeListener {
    private DeviceIdPanel owner;

    StringFieldListener(DeviceIdPanel owner) {
        this.owner = owner;
    }

    /**
     * Copies the UTF-8 bytes of the text into the data panel and sets the count to their byte
     * length. For example, "é" gives a count of 2. It then tells the panel's listeners.
     */
    @Override
    public void onEvent(ChangeEvent event) {
        try {
            byte[] data = owner.textField.getText().getBytes("UTF-8");
            owner.textBytes.setData(data);
            owner.countField.set(data.length);
            owner.fireChanged();
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError("Unreachable");
        }
    }

}
