package app;

import config.ValueCallback;

/**
 * Stores the decoded <slaveid> in the request element.
 */
final class SlaveIdHandler implements ValueCallback {

    private RequestElement owner;

    SlaveIdHandler(RequestElement owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        owner.slaveId = (Integer) obj;
    }
}
