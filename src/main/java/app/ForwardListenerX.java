package app;

import event.ChangeEvent;
import event.ChangeListener;
import event.ThreadChecker;

/**
 * Forwards change events to the owner's listener.
 */
final class ForwardListenerX implements ChangeListener {
  private EventRelay2 owner;
  ForwardListenerX(EventRelay2 owner_) {
    this.owner = owner_;
  }
  public final void onEvent(ChangeEvent event) {
    // The thread is checked before the event is passed on.
    ThreadChecker.check();
    owner.listener.onEvent(event);
  }
}
