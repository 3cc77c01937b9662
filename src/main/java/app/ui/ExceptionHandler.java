/*
 * An uncaught-exception handler that prints the thread name and stack trace to standard error,
 * then exits with status 1 unless the error is an out-of-memory error.
 */
package app.ui;

import javax.swing.SwingUtilities;

/**
 * Default exception handler.
 */

public final class ExceptionHandler implements Thread.UncaughtExceptionHandler {

  public ExceptionHandler(String messageTag) {
    this.name = messageTag;
  }

  public final void uncaughtException(Thread t, Throwable e) {
    System.err.println("Uncaught exception in thread '" + t.getName() + "'");
    e.printStackTrace();

    if (e instanceof OutOfMemoryError) {
      // An out-of-memory error goes to a handler queued on the event dispatch thread instead of
      // ending the program.
      SwingUtilities.invokeLater(new OutOfMemoryHandler(this, e));
    }
    else {
      System.exit(1);
    }
  }

  final String name;
}
