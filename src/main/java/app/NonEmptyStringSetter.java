package app;

import config.ValueCallback;

/**
 * Stores a configured name, ignoring empty strings.
 */
final class NonEmptyStringSetter implements ValueCallback {
  private SettingsHolder owner;
  NonEmptyStringSetter(SettingsHolder owner_) {
    this.owner = owner_;
  }
  public final void accept(Object value) {
    String value_cast = (String)value;
    // An empty string keeps the previous name.
    if (!value_cast.equals("")) {
      owner.info.name = value_cast;
    }
  }
}
