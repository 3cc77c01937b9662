package uk.co.norrotec.util;

import event.ChangeListener;

/**
 * Interface for observable objects.
 */
public interface Observable {

    /**
     * @return  Current value.
     */
    public Object get();

    /**
     * Set current value.
     * Fire a change notification if <code>value</code> differs
     * from the current value.
     * @param  value  New value.
     */
    public void set(Object value);
    
    /**
     * Add a change listener.
     * @param  listen  Listener to be registered.
     */
    public void addListener(ChangeListener listen);
}
