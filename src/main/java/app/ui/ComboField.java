package app.ui;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

import event.ThreadChecker;

/**
 * A editable combo box. These operate through a commit/update
 * cycle. The 'set' and 'get' methods operate on a local copy of
 * the value. This local copy is copied to and from the combo box
 * as the user navigates between fields.
 */
public final class ComboField extends FieldBase {
  private final JComboBox comboBox;

  /**
   * Constructs an edit list with the specified label.
   * @param title The label for this field.
   */
  public ComboField(MessagePanel messageHandler, String title) {
    super();
    // Must run on the thread accepted by ThreadChecker, as every mutating method here does.
    ThreadChecker.check();

    comboBox = new JComboBox();
    comboBox.setEditable(true);

    // The editor component of an editable combo box is a text field; the commit cycle works on its
    // text, not on the selected item.
    editor = (JTextField) comboBox.getEditor().getEditorComponent();
    text = "";
    modified = false;
    committed = false;
    updating = false;
    // Created before init so the field is fully set up before any listener below can fire.
    filter = new CommitFilter(messageHandler);
    init(comboBox, title);

    // The verifier blocks focus leaving the editor while the edited text fails the filter.
    editor.setInputVerifier(new CommitVerifier(this));
    editor.getDocument().addDocumentListener(new FieldChangeListener(this));
    comboBox.addActionListener(new ClickListener(this));
    editor.addFocusListener(new SelectAllOnFocus(this));
  }

  @Override
  public final void setAlignment(int alignment) {
    ThreadChecker.check();

    ListCellRenderer lcr = comboBox.getRenderer();

    // Alignment is applied only when the renderer is a JLabel; other renderers are left unchanged.
    if (lcr instanceof JLabel) {
      ((JLabel) lcr).setHorizontalAlignment(alignment);
    }
  }

  @Override
  public final boolean isValid() {
    ThreadChecker.check();

    // An unedited field is always valid and the filter is not consulted.
    if (!modified) {
      return true;
    }

    String s = editor.getText().trim();

    // A null result from the filter rejects the input and leaves the field marked as modified.
    if (filter != null && (s = filter.validate(s, false)) == null) {
      return false;
    }

    modified = false;
    text = s;

    // Writes back the trimmed or filtered text so the editor shows exactly what was committed.
    editor.setText(text);

    if (listeners != null) {
      listeners.fire(this, false);
    }

    return true;
  }

  final JTextField editor;
  boolean modified;
  boolean committed;
  boolean updating;
  String text;
  InputValidator filter;

  /**
   * Sets the filter used during commit.
   * @param filter The filter to use.
   */

  public final void setFilter(InputValidator filter) {
    this.filter = filter;
  }

  /**
   * Returns the text in the edit control.
   * @return The text that was most recently committed
   */

  public final String getText() {
    return text;
  }

  /**
   * Sets the text in the edit control.
   * @param text The text to use.
   */

  public final void setText(String text) {
    ThreadChecker.check();

    // Skips redundant updates, but still resets the editor when a pending edit would otherwise be
    // lost. A null text throws here.
    if (!modified && text.equals(this.text)) {
      return;
    }

    // Suppresses editorChanged while the combo box echoes the new text into the editor.
    updating = true;
    this.text = text;
    comboBox.setSelectedItem(this.text);
    modified = false;
    updating = false;
  }

  /**
   * Reports whether the value has been edited since the last commit.
   */

  @Override
  public final boolean isEdited() {
    return modified;
  }

  /**
   * Replaces the items in the combo list and reselects the current text.
   * @param l The items to insert into the list.
   */

  @SuppressWarnings("unchecked")
  public final void setItems(Collection l) {
    ThreadChecker.check();

    // Removing and adding items fires change events; the updating flag stops them from marking the
    // field as edited.
    updating = true;
    comboBox.removeAllItems();

    String item;

    for (Iterator i = l.iterator(); i.hasNext();) {
      // Every element must be a String, or a ClassCastException is thrown part way through the
      // refill.
      item = (String) i.next();
      comboBox.addItem(item);
    }

    // Reselects the committed text, which need not be one of the new items.
    comboBox.setSelectedItem(text);
    modified = false;
    updating = false;
  }

  public final void set(Object value) {
    setText((String) value);
  }

  public final Object get() {
    return text;
  }

  // Updates the edited state after the editor text has changed.
  static void editorChanged(ComboField field) {
    // Comparison uses trimmed text, so whitespace alone never counts as an edit.
    if (!field.updating) {
      String s = field.editor.getText().trim();
      boolean wasModified = field.modified;
      field.modified = !s.equals(field.text);

      // Listeners hear only transitions between edited and unedited, not every keystroke.
      if (field.modified != wasModified && field.listeners != null) {
        field.listeners.fire(field, field.modified);
      }

      if (field.filter != null) {
        // Interactive validation gives feedback only; its result is ignored here.
        field.filter.validate(s, true);
      }
    }
  }
}
