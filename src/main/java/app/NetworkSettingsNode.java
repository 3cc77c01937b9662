package app;

import config.IntegerSettingsNode;
import config.SettingsNode;
import config.StringSettingsNode;

/**
 * Settings node for the network host and port.
 */
final class NetworkSettingsNode extends SettingsNode {
  final NetworkConfig owner;
  NetworkSettingsNode(NetworkConfig owner_) {
    this.owner = owner_;
  }
  @Override
  public final SettingsNode child(String name) {
    if (name.equals("host")) {
      return new StringSettingsNode(new HostCallback(this));
    }
    if (name.equals("port")) {
      // Ports outside 1 to 65535 are rejected by the integer node.
      return new IntegerSettingsNode(1,65535,new PortCallback(this));
    }
    // Unknown child names give null.
    return null;
  }
  @Override
  public final void save() {
    // Saving goes through the owner's saveSettings.
    owner.saveSettings();
  }
}
