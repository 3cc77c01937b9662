package app;

import config.ValueCallback;

/**
 * Stores a decoded byte array into the packet's state data.
 */
final class ByteArraySetter implements ValueCallback {
  private Packet owner;
  ByteArraySetter(Packet owner_) {
    this.owner = owner_;
  }
  public final void accept(Object value) {
    // The array is stored as given, so later changes to it show through.
    byte[] value_cast = (byte[])value;
    owner.state.data = value_cast;
  }
}
