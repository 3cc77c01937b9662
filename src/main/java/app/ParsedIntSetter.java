package app;

import config.ValueCallback;

/**
 * Parses a decimal string into the setting's value.
 */
final class ParsedIntSetter implements ValueCallback {
  private Setting owner;
  ParsedIntSetter(Setting owner_) {
    this.owner = owner_;
  }
  public final void accept(Object value) {
    // Non-numeric input throws NumberFormatException and leaves the number unchanged.
    owner.value = Integer.parseInt((String) value);
  }
}
