package app;

import config.ValueCallback;

/**
 * Stores the parsed host in the network settings.
 */
final class HostCallback implements ValueCallback {
  private NetworkSettingsNode owner;
  HostCallback(NetworkSettingsNode owner_) {
    this.owner = owner_;
  }
  public final void accept(Object value) {
    // The value is stored as parsed. The cast requires a String.
    owner.owner.host = (String)value;
  }
}
