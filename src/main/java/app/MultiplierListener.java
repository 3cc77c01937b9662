/*
 * Each change event reads the multiplier field as a Double and sets it as the model's scale, so
 * the field must hold a Double.
 */
package app;

import event.ChangeEvent;
import event.ChangeListener;

final class MultiplierListener implements ChangeListener
{
    private MultiplierPanel owner;

    MultiplierListener(MultiplierPanel outerInstance)
    {
        owner = outerInstance;
    }

    public final void onEvent(ChangeEvent event)
    {
        owner.model.setScale((
                (Double)(owner.multiplierField.get())).doubleValue());
    }
}
