package app;

import java.io.UnsupportedEncodingException;

import javax.swing.Action;

import app.ui.InputValidator;

/**
 * Validates text input, rejecting values longer than 255 bytes in UTF-8,
 * and updates the data and count fields to match the encoded input.
 */
final class StringEncoder implements InputValidator {
    private DeviceIdPanel owner;

    StringEncoder(DeviceIdPanel owner) {
        this.owner = owner;
    }

    /**
     * Rejects values longer than 255 bytes in UTF-8. For example, 128 two-byte characters make 256
     * bytes and are rejected. Accepted values also update the data and count fields.
     */
    @Override
    public String validate(String value, boolean typing) {
        try {
            byte[] data = value.getBytes("UTF-8");

            if (data.length > 255) {
                // The limit is in encoded bytes, not characters, so the message's "characters"
                // only holds for ASCII text.
                owner.messagePanel.showWarning(
                        "Value too long: must be < 256 characters", new Action[0]);
                return null;
            }

            owner.textBytes.setData(data);
            owner.countField.set(data.length);
            if (typing) {
                return value;
            }
            // On commit, it is decoded again from its UTF-8 bytes.
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this cannot be reached.
            throw new AssertionError("Unreachable");
        }
    }
}
