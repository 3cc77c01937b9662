package app;

import java.awt.BorderLayout;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.swing.JPanel;

import app.protocol.ObjectList;
import app.ui.MessagePanel;
import event.ChangeListener;
import event.Notifier;

/**
 * Edits a list of identification objects. The value of the selected object is shown as the hex
 * bytes of its UTF-8 text, the bytes the slave sends.
 */
@SuppressWarnings("serial")
public final class ObjectListField extends JPanel {
  private ObjectList objects;
  private int selectedIndex;
  private final ByteArrayPanel bytesField;
  private final Notifier listeners;
  /**
   * @param objects The list edited; the field keeps it and changes it.
   * @param title The title above the values, or null for none.
   * @param editable True if the user may edit the values.
   * @param messagePanel Shows errors in the values.
   * @param rows The number of text rows shown.
   */
  public ObjectListField(ObjectList objects, String title, boolean editable,
      MessagePanel messagePanel, int rows) {
    this.objects = objects;
    // Nothing is selected at first, so the bytes field shows empty and disabled.
    this.selectedIndex = -1;
    this.listeners = new Notifier();
    this.bytesField = new ByteArrayPanel(title, 0, editable, messagePanel, rows);
    setLayout(new BorderLayout());
    add(bytesField, BorderLayout.CENTER);
    bytesField.addListener(new ObjectDataListener(this));
    showSelected();
  }
  /**
   * Formats an object ID as two hex digits, for example 0A.
   */
  static String formatId(int id) {
    // Pads to two upper-case digits: 255 gives FF, while 256 would give three digits, 100.
    return String.format("%02X", id);
  }
  public final ObjectList get() {
    return objects;
  }
  /**
   * Shows another list, with no object selected.
   */
  public final void set(ObjectList value) {
    objects = value;
    selectedIndex = -1;
    showSelected();
  }
  public final int getSelectedIndex() {
    return selectedIndex;
  }
  /**
   * Shows the value of the object at the given position; -1 or a position past the end selects
   * none.
   */
  public final void setSelectedIndex(int index) {
    // Any negative index shows no object, the same as -1.
    selectedIndex = index < objects.getEntries().size() ? index : -1;
    showSelected();
    // Fires with false, whereas changes to the list's contents fire with true.
    listeners.fire(this, false);
  }
  /**
   * Adds an object with an empty value, unless the ID is in the list, and selects it.
   * @return The position of the object.
   */
  final int add(int id) {
    // A duplicate id is not added twice; the existing object is selected and its value kept.
    if (!objects.getEntries().contains(Integer.valueOf(id))) {
      objects.put(id, "");
    }
    // Looked up after the put, since the list's entry order decides where a new id lands.
    selectedIndex = objects.getEntries().indexOf(Integer.valueOf(id));
    showSelected();
    listeners.fire(this, true);
    return selectedIndex;
  }
  /**
   * Removes the object at the given position. The object after it, or else the last one, is
   * selected.
   */
  public final void removeAt(int index) {
    // The selection index stays unless it now points past the end, so removing the only object
    // leaves -1.
    objects.remove(objects.getEntries().get(index).intValue());
    if (selectedIndex >= objects.getEntries().size()) {
      selectedIndex = objects.getEntries().size() - 1;
    }
    showSelected();
    listeners.fire(this, true);
  }
  /**
   * @return False while the value shown does not read as hex bytes.
   */
  public final boolean isDataValid() {
    return bytesField.isDataValid();
  }
  public final void addListener(ChangeListener listener) {
    listeners.addListener(listener);
  }
  @Override
  public final void setToolTipText(String text) {
    super.setToolTipText(text);
    // The bytes field is the only child and fills the center, so it needs the tooltip too.
    bytesField.setToolTipText(text);
  }
  private void showSelected() {
    ArrayList<Integer> entries = objects.getEntries();
    // With no selection, empty bytes are shown.
    String value = selectedIndex < 0 ? "" : objects.get(entries.get(selectedIndex).intValue());
    // Shown as UTF-8 bytes, so one non-ASCII character can take two or more bytes.
    bytesField.setData(value.getBytes(StandardCharsets.UTF_8));
    bytesField.setEnabled(selectedIndex >= 0);
  }
  /**
   * Stores the edited bytes as the value of the selected object.
   */
  final void dataChanged() {
    if (selectedIndex >= 0) {
      int id = objects.getEntries().get(selectedIndex).intValue();
      // Decoded as UTF-8, so byte sequences that are not valid UTF-8 become replacement
      // characters.
      objects.put(id, new String(bytesField.getData(), StandardCharsets.UTF_8));
      listeners.fire(this, true);
    }
  }
}
