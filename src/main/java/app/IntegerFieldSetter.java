package app;

import config.ValueCallback;

/**
 * Stores a decoded Integer as the request element's result code.
 */
final class IntegerFieldSetter implements ValueCallback {
  private ResultElement owner;
  IntegerFieldSetter(ResultElement owner_) {
    this.owner = owner_;
  }
  public final void accept(Object value) {
    // A non-Integer value fails here with ClassCastException.
    owner.owner.resultCode = (Integer) value;
  }
}
