package app;

import config.ValueCallback;

/**
 * Stores the decoded command 17 data in the model.
 */
final class Command17Handler implements ValueCallback {
  private SlaveIdNode owner;
  Command17Handler(SlaveIdNode owner_) {
    this.owner = owner_;
  }
  public final void accept(Object value) {
    owner.owner.command17Data = (byte[])value;
  }
}
