package app;

import config.ValueCallback;

/**
 * Stores a configured object value, ignoring empty strings.
 */
final class NonEmptyStringSetter implements ValueCallback {
  private ObjectElement owner;
  NonEmptyStringSetter(ObjectElement owner_) {
    this.owner = owner_;
  }
  public final void accept(Object value) {
    String value_cast = (String)value;
    // An empty string keeps the previous value.
    if (!value_cast.equals("")) {
      owner.value = value_cast;
    }
  }
}
