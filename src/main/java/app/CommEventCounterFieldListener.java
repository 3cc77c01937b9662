package app;

import event.ChangeEvent;
import event.ChangeListener;
import event.ThreadChecker;

/**
 * Forwards change events from the page's fields to the page's listeners.
 */
final class CommEventCounterFieldListener implements ChangeListener {
  private CommEventCounterPanel owner;
  CommEventCounterFieldListener(CommEventCounterPanel owner_) {
    this.owner = owner_;
  }
  public final void onEvent(ChangeEvent event) {
    // The thread is checked before the event is passed on.
    ThreadChecker.check();
    // The event is passed on unchanged, so its source stays the field.
    owner.listeners.fire(event);
  }
}
