package app;

import javax.swing.Action;

import app.ui.InputValidator;

/**
 * Checks the hex object ID entered, and selects the object with that ID when the entry is
 * committed. An ID not in the list selects nothing, so that it can be added.
 */
final class ObjectIdListFilter implements InputValidator {
  private DeviceIdPanel owner;
  ObjectIdListFilter(DeviceIdPanel owner_) {
    this.owner = owner_;
  }
  public final String validate(String value, boolean typing) {
    String text = value.trim();
    int id = -1;
    // One or two hex digits cover every id from 0 to FF; for example, "a" is 10.
    if (text.matches("[0-9a-fA-F]{1,2}")) {
      id = Integer.parseInt(text, 16);
    }
    // Empty text is allowed and selects nothing. Only text that is not hex is an error.
    if (id < 0 && !text.isEmpty()) {
      if (!typing) {
        owner.messagePanel.showError("DI4", "Object ID: must be a hex number from 0 to FF",
            new Action[0]);
        return null;
      }
      // While typing, bad text is kept as typed and no error is shown.
      return value;
    }
    owner.messagePanel.clear();
    // Typing only clears the message; the entry is selected when it is committed.
    if (typing) {
      return value;
    }
    // An id not in the list gives -1, which selects nothing.
    int index = owner.dataField.get().getEntries().indexOf(Integer.valueOf(id));
    owner.dataField.setSelectedIndex(index);
    owner.updateAddDeleteButtons(false);
    // Committed text is normalized to two upper-case digits, so "a" becomes "0A".
    return id < 0 ? "" : ObjectListField.formatId(id);
  }
}
