package app;

import app.event.ChangeEvent;
import app.event.ChangeListener;

final class WriteListener implements ChangeListener
{
    private GeneralSettingsPanel owner;

    WriteListener(GeneralSettingsPanel outerInstance)
    {
        owner = outerInstance;
    }

    public final void stateChanged(ChangeEvent event)
    {
        // Runs on every change, adjusting ones included, and copies the field's value to target
        // unconverted.
        owner.target.setValue(
                (Object)(owner.valueField.getValue()));
    }
}
