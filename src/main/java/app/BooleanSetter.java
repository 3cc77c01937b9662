package app;

import config.ValueCallback;

/**
 * Sets the form's flag from a decoded Boolean.
 */
final class BooleanSetter implements ValueCallback {
  private FlagHolder owner;
  BooleanSetter(FlagHolder owner_) {
    this.owner = owner_;
  }
  public final void accept(Object value) {
    // A non-Boolean value fails here with ClassCastException.
    Boolean value_cast = (Boolean)value;
    owner.form.flag.set(value_cast);
  }
}
