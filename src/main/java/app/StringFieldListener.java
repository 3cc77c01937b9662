package app;

import java.io.UnsupportedEncodingException;

import app.event.ChangeEvent;
import app.event.ChangeListener;

/**
 * Listener that updates the length field as a string field is changed.
 */
final class StringFieldListener implements ChangeListener {
    private StringValuePanel owner;

    StringFieldListener(StringValuePanel owner) {
        this.owner = owner;
    }

    /**
     * Copies the UTF-8 bytes of the text into the data panel and sets the count to their byte
     * length. For example, "é" gives a count of 2. It then passes on the adjusting flag.
     */
    @Override
    public void onEvent(ChangeEvent event) {
        try {
            byte[] data = owner.textField.getStringValue().getBytes("UTF-8");
            owner.dataPanel.setData(data);
            owner.countField.setValue(data.length);
            owner.fireChanged(event.isAdjusting());
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError("Unreachable");
        }
    }

}
