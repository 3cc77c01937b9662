package app;

import event.ChangeEvent;
import event.ChangeListener;
import uk.co.norrotec.util.Observable;

/**
 * Answers each change of an option by queuing itself on the control executor, where {@link #run}
 * passes the new value to the running backend.
 */
abstract class ExecutorTask implements ChangeListener, Runnable {
  final Observable owner;
  final ModbusBackend owner2;
  ExecutorTask(ModbusBackend owner2_,Observable owner_) {
    this.owner2 = owner2_;
    this.owner = owner_;
  }
  public final void onEvent(ChangeEvent event) {
    // Runs off the notifying thread; the task reaches both owners through this listener.
    owner2.controlExecutor.execute(this);
  }
}
