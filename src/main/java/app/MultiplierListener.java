package app;

import app.event.ChangeEvent;
import app.event.ChangeListener;

final class MultiplierListener implements ChangeListener
{
    private MultiplierPanel owner;

    MultiplierListener(MultiplierPanel outerInstance)
    {
        owner = outerInstance;
    }

    public final void stateChanged(ChangeEvent event)
    {
        // Runs on every change, adjusting ones included. The field must hold a Double, or the cast
        // fails.
        owner.model.setMultiplier((
                (Double)(owner.multiplierField.getValue())).doubleValue());
    }
}
