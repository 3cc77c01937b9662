package app;

import app.xml.ValueReceiver;

/**
 * Stores the parsed port, already limited to 1 to 65535, in the connection config.
 */
final class PortValueHandler implements ValueReceiver {

    private ConnectionElement owner;

    PortValueHandler(ConnectionElement owner) {
        this.owner = owner;
    }

    @Override
    public void setValue(Object obj) {
        owner.owner.port = (Integer) obj;
    }
}
