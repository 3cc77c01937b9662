package app;

import config.ValueCallback;

/**
 * Stores a decoded byte array as the model's command 17 data.
 */
final class ByteArraySetter implements ValueCallback {
  private SlaveIdNode owner;
  ByteArraySetter(SlaveIdNode owner_) {
    this.owner = owner_;
  }
  public final void accept(Object value) {
    // The array is stored as given, so later changes to it show through.
    owner.owner.command17Data = (byte[]) value;
  }
}
