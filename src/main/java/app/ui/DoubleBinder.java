/*
 * On each change, copies a double entry's trimmed text, parsed as a double, into its value; " 2.5
 * " gives 2.5.
 */
package app.ui;

import event.ChangeEvent;
import event.ChangeListener;

final class DoubleBinder implements ChangeListener
{
    private DoubleEntry owner;

    DoubleBinder(DoubleEntry owner)
    {
        this.owner = owner;
    }

    @Override
    public void onEvent(ChangeEvent event)
    {
        String s = owner.entry.getText().trim();
        // Unparsable text throws NumberFormatException before value is assigned, so the old value
        // stays.
        owner.value = Double.parseDouble(s);
    }
}
