/*
 * On each change, copies a number field's text, parsed by NumberField.parse, into its integer
 * value.
 */
package app.ui;

import event.ChangeEvent;
import event.ChangeListener;

final class IntegerBinder implements ChangeListener
{
    private NumberField owner;

    IntegerBinder(NumberField owner)
    {
        this.owner = owner;
    }

    @Override
    public void onEvent(ChangeEvent event)
    {
        // The cast narrows the parsed result to int.
        owner.value = (int)NumberField.parse(owner, owner.entry.getText());
    }
}
