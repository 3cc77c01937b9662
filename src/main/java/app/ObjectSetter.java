package app;

import app.protocol.ProtocolException;
import config.ValueCallback;

/**
 * Stores a decoded value into the request element as its error response.
 */
final class ObjectSetter implements ValueCallback {
  private ResultElement owner;
  ObjectSetter(ResultElement owner_) {
    this.owner = owner_;
  }
  public final void accept(Object value) {
    // A value that is not a ProtocolException fails here with ClassCastException.
    owner.owner.errorResponse = (ProtocolException) value;
  }
}
