package event;

/**
 * Receives change notifications from a {@link Notifier}.
 */
public interface ChangeListener {

    /**
     * Called when the observed object changes.
     * @param  event  What changed.
     */
    void onEvent(ChangeEvent event);
}
