package app;

import app.protocol.ProtocolException;
import config.ValueCallback;

/**
 * Stores a decoded value into the owner's state as its last error.
 */
final class ObjectSetter implements ValueCallback {
  private Context owner;
  ObjectSetter(Context owner_) {
    this.owner = owner_;
  }
  public final void accept(Object value) {
    // A value that is not a ProtocolException fails here with ClassCastException.
    ProtocolException value_cast = (ProtocolException)value;
    owner.state.lastError = value_cast;
  }
}
