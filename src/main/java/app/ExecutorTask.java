package app;

import event.ChangeEvent;
import event.ChangeListener;
import uk.co.norrotec.util.Observable;

/**
 * Answers each change by queuing a ControlTask on the control executor.
 */
final class ExecutorTask implements ChangeListener {
  final Observable owner;
  final ModbusBackend owner2;
  ExecutorTask(ModbusBackend owner2_,Observable owner_) {
    this.owner2 = owner2_;
    this.owner = owner_;
  }
  public final void onEvent(ChangeEvent event) {
    // Runs off the notifying thread; the task reaches both owners through this listener.
    owner2.controlExecutor.execute(new ControlTask(this));
  }
}
