package app;

import config.ValueCallback;

/**
 * Stores a decoded Integer as the holder's state value.
 */
final class IntegerFieldSetter implements ValueCallback {
  private IntegerFieldHolder owner;
  IntegerFieldSetter(IntegerFieldHolder owner_) {
    this.owner = owner_;
  }
  public final void accept(Object value) {
    // A non-Integer value fails here with ClassCastException.
    Integer value_cast = (Integer)value;
    owner.state.value = value_cast;
  }
}
