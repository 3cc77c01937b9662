package app;

import config.ValueCallback;

/**
 * Stores the object's value in the object element.
 */
final class ObjectValueHandler implements ValueCallback {
  private ObjectElement owner;
  ObjectValueHandler(ObjectElement owner_) {
    this.owner = owner_;
  }
  public final void accept(Object value) {
    owner.value = (String)value;
  }
}
