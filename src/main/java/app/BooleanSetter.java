package app;

import config.ValueCallback;

/**
 * Sets the always-respond flag from a decoded Boolean.
 */
final class BooleanSetter implements ValueCallback {
  private ConnectionSettingsHandler owner;
  BooleanSetter(ConnectionSettingsHandler owner_) {
    this.owner = owner_;
  }
  public final void accept(Object value) {
    // A non-Boolean value fails here with ClassCastException.
    owner.owner.setAlwaysRespond((Boolean) value);
  }
}
