package app;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.ui.MessagePanel;
import event.ChangeListener;
import event.Notifier;
import event.ThreadChecker;

/**
 * Edits a block of bytes as hex text, two digits to a byte, separated by spaces. Text that does
 * not read as at most 255 bytes is reported and leaves the bytes as they were.
 */
@SuppressWarnings("serial")
public final class TextBytesField extends JPanel {
  private final JTextArea textArea;
  private final MessagePanel messagePanel;
  private final Notifier listeners;
  private byte[] bytes;
  private boolean valid;
  boolean updating;

  /**
   * @param title The border title, or null for none.
   * @param count The number of bytes, all zero at first.
   * @param editable True if the user may edit the bytes.
   * @param messagePanel Shows errors in the text.
   * @param rows The number of text rows shown.
   */
  public TextBytesField(String title, int count, boolean editable, MessagePanel messagePanel,
      int rows) {
    ThreadChecker.check();
    this.messagePanel = messagePanel;
    this.listeners = new Notifier();
    this.bytes = new byte[count];
    // 16 bytes to a row
    textArea = new JTextArea(rows, 48);
    textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, textArea.getFont().getSize()));
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    textArea.setEditable(editable);
    setLayout(new BorderLayout());
    if (title != null) {
      setBorder(BorderFactory.createTitledBorder(title));
    }
    add(new JScrollPane(textArea), BorderLayout.CENTER);
    showBytes();
    textArea.getDocument().addDocumentListener(new HexTextListener(this));
  }
  /**
   * Shows the bytes, without telling the listeners.
   */
  public final void set(byte[] value) {
    bytes = value.clone();
    showBytes();
  }
  public final byte[] getBytes() {
    return bytes.clone();
  }
  /**
   * Cuts the bytes to the given count, or pads them with zeros, without telling the listeners.
   */
  public final void setCount(int count) {
    bytes = Arrays.copyOf(bytes, count);
    showBytes();
  }
  /**
   * @return False while the text shown does not read as bytes.
   */
  public final boolean isDataValid() {
    return valid;
  }
  public final void addListener(ChangeListener listener) {
    listeners.addListener(listener);
  }
  @Override
  public final void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    textArea.setEnabled(enabled);
  }
  @Override
  public final void setToolTipText(String text) {
    super.setToolTipText(text);
    textArea.setToolTipText(text);
  }
  private void showBytes() {
    StringBuilder text = new StringBuilder();
    for (byte value : bytes) {
      if (text.length() != 0) {
        text.append(' ');
      }
      text.append(String.format("%02X", value & 0xff));
    }
    updating = true;
    textArea.setText(text.toString());
    textArea.setCaretPosition(0);
    updating = false;
    valid = true;
  }
  /**
   * Reads the edited text. Valid text replaces the bytes and is passed on to the listeners.
   */
  final void textChanged() {
    String[] words = textArea.getText().trim().split("\\s+");
    int count = words[0].isEmpty() ? 0 : words.length;
    valid = false;
    if (count > 255) {
      messagePanel.showError("Too many bytes: at most 255 allowed", new Action[0]);
      return;
    }
    byte[] data = new byte[count];
    for (int i = 0; i < count; i++) {
      if (!words[i].matches("[0-9a-fA-F]{1,2}")) {
        messagePanel.showError("Not a hex byte: " + words[i], new Action[0]);
        return;
      }
      data[i] = (byte) Integer.parseInt(words[i], 16);
    }
    messagePanel.clear();
    valid = true;
    bytes = data;
    listeners.fire(this, true);
  }
}
