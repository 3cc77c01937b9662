package app;

import config.ValueCallback;

/**
 * Stores the decoded <name> in the request element.
 */
final class NameHandler implements ValueCallback {

    private RequestElement owner;

    NameHandler(RequestElement owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        owner.name = (String) obj;
    }
}
