package app;

import config.ValueCallback;

/**
 * Parses a decimal string into the form's number.
 */
final class ParsedIntSetter implements ValueCallback {
  private ParsedHolder owner;
  ParsedIntSetter(ParsedHolder owner_) {
    this.owner = owner_;
  }
  public final void accept(Object value) {
    String value_cast = (String)value;
    // Non-numeric input throws NumberFormatException and leaves the number unchanged.
    owner.form.number = Integer.parseInt(value_cast);
  }
}
