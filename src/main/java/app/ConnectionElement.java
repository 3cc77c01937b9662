/*
 * Hands out child handlers for host and port elements, each writing into the owning TcpSettings,
 * and calls update once this element ends.
 */
package app;

import app.xml.ElementHandler;
import app.xml.IntegerElement;
import app.xml.StringElement;

/**
 * Reads host and port child elements into the owning TcpSettings.
 */
final class ConnectionElement extends ElementHandler {

    final TcpSettings owner;

    ConnectionElement(TcpSettings owner) {
        this.owner = owner;
    }

    @Override
    public ElementHandler getChild(String name) {
        if (name.equals("host")) {
            return new StringElement(new HostHandler(this));
        } else if (name.equals("port")) {
            // Port values outside 1 to 65535 are rejected by the integer element's bounds.
            return new IntegerElement(1, 64 * 1024 - 1, new PortValueHandler(this));
        } else {
            // Unrecognised child names give null.
            return null;
        }
    }

    @Override
    public void end() {
        owner.update();
    }
}
