/*
 * Calls the owning controller's reload for every change event, ignoring the event's contents.
 */
package app;

import event.ChangeEvent;
import event.ChangeListener;

final class ReloadListener4 implements ChangeListener {
  private CommandController owner;
  ReloadListener4(CommandController owner_) {
    this.owner = owner_;
  }
  public final void onEvent(ChangeEvent event) {
    owner.reload();
  }
}
