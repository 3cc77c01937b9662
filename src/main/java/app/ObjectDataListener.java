package app;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Passes edits of the selected object's bytes on to the object list field.
 */
final class ObjectDataListener implements ChangeListener {
  private ObjectListField owner;
  ObjectDataListener(ObjectListField owner_) {
    this.owner = owner_;
  }
  public final void onEvent(ChangeEvent event) {
    // Every byte edit is passed on; dataChanged ignores it while no object is selected.
    owner.dataChanged();
  }
}
