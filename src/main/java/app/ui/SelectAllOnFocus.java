package app.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Listener for focus changes on a combo field that selects the
 * whole text when the field gains focus.
 */
final class SelectAllOnFocus implements FocusListener {
  private ComboField field;

  SelectAllOnFocus(ComboField field) {
    this.field = field;
  }

  @Override
  public void focusGained(FocusEvent e) {
    // Selects the text only on the first focus gain after a commit reset, so the user's caret is
    // not disturbed later.
    if (!field.committed) {
      field.editor.selectAll();
      field.committed = true;
    }
  }

  @Override
  public void focusLost(FocusEvent e) {
    // A temporary loss, such as a popup opening, keeps the field committed.
    if (!e.isTemporary())
      field.committed = false;
  }
}
