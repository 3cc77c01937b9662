package app.ui;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Runs test code on the Swing event thread, where the toolkit's thread checks want it.
 */
final class Edt {

    private Edt() {
    }

    static void run(Runnable code) {
        try {
            SwingUtilities.invokeAndWait(code);
        } catch (InvocationTargetException e) {
            // Errors and runtime exceptions from the code are rethrown unwrapped. A Runnable
            // throws no checked exceptions, so the cast holds. Interruption becomes
            // IllegalStateException.
            if (e.getCause() instanceof Error)
                throw (Error) e.getCause();
            throw (RuntimeException) e.getCause();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
