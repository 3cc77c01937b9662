/*
 * Parses the decoded string with Parsers.parse into the profile's address. A parse error
 * propagates as FormatException, and the old address stays.
 */
package app;

import config.ValueCallback;
import uk.co.norrotec.util.FormatException;

final class NameSetter implements ValueCallback {
  private Profile owner;
  NameSetter(Profile owner_) {
    this.owner = owner_;
  }
  public final void accept(Object value) throws FormatException {
    owner.address = Parsers.parse((String) value);
  }
}
