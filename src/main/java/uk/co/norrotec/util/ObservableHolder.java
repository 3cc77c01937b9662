package uk.co.norrotec.util;

import event.ChangeListener;
import event.Notifier;

/**
 * Provide a General object which can be observed.
 * With a synchronized getter and setter, it is "safe for multithreaded
 * use by multiple concurrent threads".
 */
public class ObservableHolder implements Observable {

    private Object value;
    private final Notifier listeners;
    
    /**
     * Initialize value to <code>null</code>, ready to be set.
     */
    public ObservableHolder() {
        this.value = null;
        this.listeners = new Notifier();
    }
    
    /**
     * Initialize with a value.
     * @param value  Initial value.
     */
    public ObservableHolder(Object value) {
        this.value = value;
        this.listeners = new Notifier();
    }

    @Override
    public final synchronized Object get() {
        return value;
    }

    /**
     * {@inheritDoc}
     * <p>
     * A change notification will be sent if <code>value</code>
     * is different from the current value. Note that this applies
     * to the <code>set()</code> method, <em>not</em> the constructor.
     */
    @Override
    public final synchronized void set(Object value) {
        // A reference-equal value, including null replacing null, is ignored without firing.
        if (value == this.value) {
            return;
        }
        // Null checks come before equals, so null to non-null and non-null to null transitions
        // always fire.
        if (value == null || this.value == null
            || !value.equals(this.value))
        {
            this.value = value;
            // Listeners are notified while this object's lock is held, so a listener that blocks
            // on another thread calling get or set can deadlock.
            listeners.fire(this, false);
        }
    }

    @Override
    public final void addListener(ChangeListener listener) {
        listeners.addListener(listener);
    }
}
