/*
 * Stores a decoded Quantity array as the setting's value only if it holds 1 to 255 entries. For
 * example, 256 entries throw "Too many values", and the previous value stays.
 */
package app;

import config.ValueCallback;
import uk.co.norrotec.util.FormatException;
import uk.co.norrotec.util.Quantity;

final class ValuesSetter implements ValueCallback {
  private Setting owner;
  ValuesSetter(Setting owner_) {
    this.owner = owner_;
  }
  public final void accept(Object value) throws FormatException {
    Quantity[] value_cast = (Quantity[])value;
    if (value_cast.length == 0) {
      throw new FormatException("Values missing");
    }
    if (value_cast.length > 255) {
      throw new FormatException("Too many values (> 255)");
    }
    owner.value = value_cast;
  }
}
