package app;

import config.ValueCallback;
import uk.co.norrotec.util.FormatException;

/**
 * Parses a configured radix name and stores it.
 */
final class RadixSetter implements ValueCallback {
  private RequestElement owner;
  RadixSetter(RequestElement owner_) {
    this.owner = owner_;
  }
  public final void accept(Object value) throws FormatException {
    String value_cast = (String)value;
    int radix = RadixSelector.parseRadix(value_cast);
    // A negative result is treated as unrecognized input, and the previous radix is kept.
    if (radix < 0) {
      throw new FormatException("Unrecognized radix: " + value_cast);
    }
    owner.radix = radix;
  }
}
