package app;

import app.ui.MessagePanel;
import app.xml.ElementHandler;

/**
 * Reads the children of the configuration file's root element into the parts of the device's
 * session, each through the reader its part makes.
 */
final class DeviceConfigSource extends ElementHandler {
  private final Device device;
  /**
   * @param messages not used: a rejected value reaches the caller as a FormatException.
   */
  DeviceConfigSource(Device device_,MessagePanel messages) {
    this.device = device_;
  }
  @Override
  public final ElementHandler getChild(String name) {
    // The session is fetched for each child, so each element fills the parts of the current
    // session.
    Session session = device.getSession();
    if (name.equals("options")) {
      return session.getOptions().createNode();
    }
    if (name.equals("primary")) {
      return session.getPrimarySettings().createNode();
    }
    if (name.equals("secondary")) {
      return session.getSecondarySettings().createNode();
    }
    if (name.equals("identification")) {
      return session.getSlaveIdentity().createNode();
    }
    if (name.equals("registers")) {
      return session.getRegisters().createNode();
    }
    if (name.equals("commands")) {
      return session.getCommands().createNode();
    }
    // An element name that Device.save never writes gets no handler.
    return null;
  }
}
