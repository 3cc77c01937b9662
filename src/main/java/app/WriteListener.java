/*
 * On every change event, copies the source's current value into the target.
 */
package app;

import event.ChangeEvent;
import event.ChangeListener;

final class WriteListener implements ChangeListener
{
    private SelectionPanel owner;

    WriteListener(SelectionPanel outerInstance)
    {
        owner = outerInstance;
    }

    public final void onEvent(ChangeEvent event)
    {
        owner.target.set(owner.source.get());
    }
}
