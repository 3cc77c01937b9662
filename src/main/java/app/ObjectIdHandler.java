package app;

import config.ValueCallback;

/**
 * Stores the decoded object id in the object element.
 */
final class ObjectIdHandler implements ValueCallback {
  private ObjectElement owner;
  ObjectIdHandler(ObjectElement owner_) {
    this.owner = owner_;
  }
  public final void accept(Object value) {
    owner.id = (Integer)value;
  }
}
