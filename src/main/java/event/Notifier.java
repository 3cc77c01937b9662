package event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a list of change listeners and sends events to them.
 */
public class Notifier {

    /**
     * Iteration runs over a snapshot, so a listener added during fire misses that event and no
     * ConcurrentModificationException occurs.
     */
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * @param  listener  Listener to be registered.
     */
    public void addListener(ChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Send a new event to every listener.
     * @param  source   The object that changed.
     * @param  changed  The flag passed on in the event.
     */
    public void fire(Object source, boolean changed) {
        fire(new ChangeEvent(source, changed));
    }

    /**
     * Send an event to every listener.
     * @param  event  The event.
     */
    public void fire(ChangeEvent event) {
        // A listener registered twice is called twice; an exception from one listener stops the
        // rest.
        for (ChangeListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
