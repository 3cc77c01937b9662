package app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Reads the hex text of a bytes field after each edit by the user.
 */
final class HexTextListener implements DocumentListener {
  private TextBytesField owner;
  HexTextListener(TextBytesField owner_) {
    this.owner = owner_;
  }
  public final void insertUpdate(DocumentEvent event) {
    if (!owner.updating) {
      owner.textChanged();
    }
  }
  public final void removeUpdate(DocumentEvent event) {
    if (!owner.updating) {
      owner.textChanged();
    }
  }
  public final void changedUpdate(DocumentEvent event) {
  }
}
