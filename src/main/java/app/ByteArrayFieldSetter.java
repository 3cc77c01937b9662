package app;

import config.ValueCallback;

/**
 * Stores a decoded byte array as the expected response's extra data.
 */
final class ByteArrayFieldSetter implements ValueCallback {
  private ExpectedResponseElement owner;
  ByteArrayFieldSetter(ExpectedResponseElement owner_) {
    this.owner = owner_;
  }
  public final void accept(Object value) {
    // The array is stored as given, with no length check.
    owner.extraData = (byte[]) value;
  }
}
