package app;

import config.ValueCallback;

/**
 * Stores a decoded byte array as the field's bytes.
 */
final class ByteArrayFieldSetter implements ValueCallback {
  private ByteField owner;
  ByteArrayFieldSetter(ByteField owner_) {
    this.owner = owner_;
  }
  public final void accept(Object value) {
    // The array is stored as given, with no length check.
    byte[] value_cast = (byte[])value;
    owner.bytes = value_cast;
  }
}
