package app.ui;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import event.ThreadChecker;

/**
 * A check-box field displays a boolean value as check-box item,
 * optionally with a label on its left.
 */
public final class CheckBoxField extends FieldBase
{
    /**
     * Holds the check box and a copy of its value as a Boolean.
     */
    final JCheckBox checkBox;
    Boolean value;
    private final String labelText;

    /**
     * Create a check box field with a separate label.
     *
     * @param b the initial value of this item's value.
     * @param name the text of the separate label, or null.
     * @param labelName the text of the check box.
     */
    public CheckBoxField(String name, String labelName, boolean b)
    {
        ThreadChecker.check();
        // Set before the listener is attached, so initialising the box fires no listener.
        value = b;
        checkBox = new JCheckBox(labelName, b);
        init(checkBox, name);
        labelText = labelName;

        checkBox.addItemListener(new CheckBoxListener(this));
    }

    /**
     * Create a check box field without a separate label.
     *
     * @param b the initial value for this item's value.
     * @param labelName the text of the check box.
     */
    public CheckBoxField(String labelName, boolean b)
    {
        this(null, labelName, b);
    }

    /**
     * Associate a mnemonic key with the check box item, either directly
     * or by associating it with the separate label, as appropriate.
     */
    @Override
    public final void setMnemonic(int mnemonic)
    {
        ThreadChecker.check();
        // The mnemonic goes on the separate label if there is one, otherwise on the check box. If
        // there is no label and no box text, it is not set.
        JLabel label = getLabel();
        if (label != null)
            label.setDisplayedMnemonic(mnemonic);
        else if (labelText != null)
            checkBox.setMnemonic(mnemonic);
    }

    /**
     * Associate a mnemonic key with the check box item, either directly
     * or by associating it with the separate label, as appropriate.
     */
    @Override
    public final void setMnemonicAndIndex(int mnemonic, int index)
    {
        ThreadChecker.check();

        // an index beyond the end of the separate label's text
        // refers to the check box text

        JLabel label = getLabel();
        // Indexes are counted across the label text followed by the box text. For example, with
        // label "Name" and index 6, the mnemonic goes to index 2 of the box text.
        if (label != null)
        {
            if (index < label.getText().length())
            {
                label.setDisplayedMnemonic(mnemonic);
                label.setDisplayedMnemonicIndex(index);
                return;
            }
            index -= label.getText().length();
        }
        if (labelText != null)
        {
            checkBox.setMnemonic(mnemonic);
            checkBox.setDisplayedMnemonicIndex(index);
        }
    }

    /**
     * Set the item's value.
     */
    @Override
    public final void set(Object obj)
    {
        // Throws ClassCastException for a non-Boolean value. A null value throws when it is
        // unboxed in setSelected.
        Boolean b = (Boolean)obj;
        ThreadChecker.check();
        value = b;
        checkBox.setSelected(b);
    }

    /**
     * Return the value of this item.
     */
    @Override
    public final Object get()
    {
        return value;
    }
}
