/*
 * Callback that casts each received value to Integer and stores it as the port of the connection's
 * TcpSettings.
 */
package app;

import config.ValueCallback;

final class PortValueHandler implements ValueCallback {

    private ConnectionElement owner;

    PortValueHandler(ConnectionElement owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        owner.owner.port = (Integer) obj;
    }
}
