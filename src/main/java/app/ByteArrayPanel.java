package app;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import event.ChangeListener;
import event.Notifier;
import event.ThreadChecker;
import app.ui.MessagePanel;
import app.ui.SwingHelper;
import uk.co.norrotec.util.ByteUtil;

/**
 * An area of data bytes in hex, 16 to a line, separated by spaces, under its title if any. An
 * edit that parses is taken at once and reported to the listeners; one that does not is shown as
 * an error at once, and isDataValid refuses it.
 */
@SuppressWarnings("serial")
public final class ByteArrayPanel extends JPanel implements DocumentListener
{
    private final JLabel label;
    private final JTextArea text;
    private final MessagePanel messages;
    private final Notifier listeners;
    private byte[] data;
    private byte[] expected;
    /** Set while the text is written from data, so that no edit is reported. */
    private boolean updating;
    /** Set while the text shown is not a list of hex bytes and the error is on show. */
    private boolean refused;

    /**
     * @param title the title above the bytes, or null for none
     * @param count the number of bytes, all 0 at first
     * @param editable whether the user may edit the bytes
     * @param messages where errors are shown
     * @param rows the number of lines visible
     */
    public ByteArrayPanel(String title, int count, boolean editable, MessagePanel messages,
            int rows)
    {
        ThreadChecker.check();
        this.messages = messages;
        listeners = new Notifier();
        setLayout(new BorderLayout());
        // 48 columns fit one line of 16 bytes, at two hex digits plus a space each (16 × 3 = 48).
        text = new JTextArea(rows, 48);
        // Monospaced so the bytes of each line line up in columns.
        text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, text.getFont().getSize()));
        text.setEditable(editable);
        text.setLineWrap(true);
        label = new JLabel(title == null ? "" : title + ":");
        label.setLabelFor(text);
        add(label, BorderLayout.NORTH);
        add(new JScrollPane(text), BorderLayout.CENTER);
        setData(new byte[count]);
        // Added after setData, so writing the first text is not taken as an edit.
        text.getDocument().addDocumentListener(this);
    }

    /**
     * @param listener told of each edit that parses
     */
    public final void addListener(ChangeListener listener)
    {
        listeners.addListener(listener);
    }

    @Override
    public final void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        label.setEnabled(enabled);
        text.setEnabled(enabled);
    }

    @Override
    public final void setToolTipText(String tip)
    {
        super.setToolTipText(tip);
        text.setToolTipText(tip);
    }

    /**
     * @return false, with the error shown, if the text is not a list of hex bytes
     */
    public final boolean isDataValid()
    {
        try
        {
            // A valid text replaces data, so the parsed text wins over the array last given to
            // setData.
            data = parse(text.getText());
            return true;
        }
        catch (NumberFormatException ex)
        {
            // trim drops the leading space when the panel has no title.
            messages.showError((label.getText() + " " + ex.getMessage()).trim());
            text.requestFocusInWindow();
            return false;
        }
    }

    /**
     * Keeps the first count bytes and pads with zeros.
     */
    public final void setCount(int count)
    {
        // The same count leaves the data and text untouched. Otherwise the bytes are cut or padded
        // with zeros: 3 bytes set to 5 end with two 00.
        if (count != data.length)
            setData(Arrays.copyOf(data, count));
    }

    /**
     * Empties the bytes.
     */
    public final void clearData()
    {
        setData(new byte[0]);
    }

    /**
     * @param bytes the bytes to show; the array is kept
     */
    public final void setData(byte[] bytes)
    {
        ThreadChecker.check();
        data = bytes;
        StringBuilder image = new StringBuilder();
        // One line per 16 bytes: 20 bytes give a line of 16 and a line of 4.
        for (int i = 0; i < bytes.length; i += 16)
            image.append(i > 0 ? "\n" : "")
                    .append(ByteUtil.toHexString(bytes, i, Math.min(16, bytes.length - i)));
        // setText fires document events; the flag makes edited ignore them.
        updating = true;
        text.setText(image.toString());
        // Moves the view back to the first line after the text is replaced.
        text.setCaretPosition(0);
        updating = false;
        showExpected();
    }

    /**
     * @return a copy of the bytes last shown or parsed
     */
    public final byte[] getData()
    {
        // A copy, so callers cannot change the kept array.
        return data.clone();
    }

    /**
     * @param bytes the bytes expected, or null; bytes that differ are marked in the background
     */
    public final void setExpectedData(byte[] bytes)
    {
        expected = bytes;
        showExpected();
    }

    private void showExpected()
    {
        // A null expected array marks nothing. The whole arrays are compared, so a length
        // difference marks the area too.
        text.setBackground(expected == null || Arrays.equals(expected, data)
                ? SwingHelper.TEXT_BACKGROUND : SwingHelper.ERROR_BACKGROUND);
    }

    /**
     * @throws NumberFormatException naming the first item that is no hex byte
     */
    private static byte[] parse(String image)
    {
        String trimmed = image.trim();
        // Empty text gives zero bytes, not one empty item. Spaces, line breaks and commas all
        // separate: "0a, ff" gives two bytes.
        String[] items = trimmed.isEmpty() ? new String[0] : trimmed.split("[\\s,]+");
        byte[] bytes = new byte[items.length];
        for (int i = 0; i < items.length; i++)
        {
            // One or two hex digits only: "100" is refused, and "f" is read as 0f.
            if (items[i].length() > 2 || !items[i].matches("[0-9a-fA-F]+"))
                throw new NumberFormatException("'" + items[i] + "' is not a hex byte (00 to ff)");
            // Values above 7f wrap to negative bytes: ff gives -1.
            bytes[i] = (byte) Integer.parseInt(items[i], 16);
        }
        return bytes;
    }

    private void edited()
    {
        if (updating)
            return;
        try
        {
            // On failure data keeps the last bytes that parsed.
            data = parse(text.getText());
            // The message panel is cleared only when this panel put the error there, so other
            // messages stay.
            if (refused)
                messages.clear();
            refused = false;
            listeners.fire(this, false);
        }
        catch (NumberFormatException ex)
        {
            // Shown at once, and refused again by isDataValid once the user is done.
            refused = true;
            messages.showError((label.getText() + " " + ex.getMessage()).trim());
        }
    }

    public final void insertUpdate(DocumentEvent e)
    {
        edited();
    }

    public final void removeUpdate(DocumentEvent e)
    {
        edited();
    }

    public final void changedUpdate(DocumentEvent e)
    {
        edited();
    }
}
