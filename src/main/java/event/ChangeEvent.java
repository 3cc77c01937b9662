package event;

/**
 * A change notification: its source and the flag that the sender passed on.
 */
public class ChangeEvent {

    /**
     * Both fields are final and set once, so one event can be handed unchanged to every listener.
     */
    private final Object source;
    private final boolean changed;

    /**
     * @param  source   The object that changed.
     * @param  changed  The sender's flag: a real change, or one still being adjusted.
     */
    public ChangeEvent(Object source, boolean changed) {
        this.source = source;
        this.changed = changed;
    }

    /**
     * @return  The object that changed.
     */
    public Object getSource() {
        return source;
    }

    /**
     * @return  The flag given by the sender.
     */
    public boolean isChanged() {
        return changed;
    }

    /**
     * @return  The flag given by the sender, read as "still adjusting".
     */
    public boolean isAdjusting() {
        return changed;
    }
}
