package app;

import event.ChangeEvent;
import event.ChangeListener;
import uk.co.norrotec.util.Observable;

/**
 * Answers each change of an option by queuing itself on the control executor, where {@link #run}
 * passes the new value to the running backend.
 */
abstract class ExecutorTask implements ChangeListener, Runnable {
  final Observable option;
  final ModbusBackend backend;
  ExecutorTask(ModbusBackend backend,Observable option) {
    this.backend = backend;
    this.option = option;
  }
  public final void onEvent(ChangeEvent event) {
    // Runs off the notifying thread; run() reaches the backend and the option.
    backend.controlExecutor.execute(this);
  }
}
