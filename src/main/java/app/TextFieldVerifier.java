package app;

import java.io.UnsupportedEncodingException;

import javax.swing.Action;

import app.ui.InputValidator;

/**
 * Rejects text longer than 255 bytes in UTF-8, and shows accepted text as the Report Slave ID
 * bytes and their count.
 */
final class TextFieldVerifier implements InputValidator {
  private DeviceIdPanel owner;
  TextFieldVerifier(DeviceIdPanel owner_) {
    this.owner = owner_;
  }
  public final String validate(String value, boolean typing) {
    try {
      byte[] data = value.getBytes("UTF-8");
      // The limit counts UTF-8 bytes, not characters. For example, 128 "é" characters make 256
      // bytes and are rejected.
      if (data.length > 255) {
        owner.messagePanel.showWarning("DI5", "Value too long: must be < 256 bytes",
            new Action[0]);
        // Returning null rejects the text; the byte editor and count keep their old values.
        return null;
      }
      owner.textBytes.setData(data);
      owner.countField.set(Integer.valueOf(data.length));
      owner.updateButtons(false);
      return value;
    } catch (UnsupportedEncodingException e) {
      // Every Java platform must support UTF-8, so this cannot be reached.
      throw new AssertionError("Unreachable");
    }
  }
}
