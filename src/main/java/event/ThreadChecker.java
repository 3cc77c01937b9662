package event;

import javax.swing.SwingUtilities;

/**
 * Checks that the caller runs on the Swing event thread.
 */
public final class ThreadChecker {

    private ThreadChecker() {
    }

    /**
     * @throws  IllegalStateException  when called off the Swing event thread.
     */
    public static void check() {
        // Fails at once, naming the calling thread, when Swing state would be touched from another
        // thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new IllegalStateException("Not on the Swing event thread: " + Thread.currentThread().getName());
        }
    }
}
