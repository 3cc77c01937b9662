package app;

import config.ValueCallback;

/**
 * Stores the parsed host in the connection config.
 */
final class HostHandler implements ValueCallback {

    private ConnectionElement owner;

    HostHandler(ConnectionElement owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        // The value is stored as parsed. The cast requires a String.
        owner.owner.host = (String) obj;
    }
}
