/*
 * Reads the TCP settings element. It hands "host" to a string reader and "port" to an integer
 * reader limited to 1 to 65535, each with a callback into this node. It returns null for any other
 * child name. When the element ends, the owner's update runs.
 */
package app;

import app.xml.IntegerElement;
import app.xml.ElementHandler;
import app.xml.StringElement;

final class NetworkSettingsNode extends ElementHandler {
  final TcpSettings owner;
  NetworkSettingsNode(TcpSettings owner_) {
    this.owner = owner_;
  }
  @Override
  public final ElementHandler getChild(String name) {
    if (name.equals("host")) {
      return new StringElement(new HostCallback(this));
    }
    if (name.equals("port")) {
      return new IntegerElement(1,65535,new PortCallback(this));
    }
    return null;
  }
  @Override
  public final void end() {
    // The owner tells its listeners through update.
    owner.update();
  }
}
