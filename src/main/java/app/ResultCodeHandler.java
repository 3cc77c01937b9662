package app;

import config.ValueCallback;

/**
 * Stores the decoded result code in the request element.
 */
final class ResultCodeHandler implements ValueCallback {

    private ResultElement owner;

    ResultCodeHandler(ResultElement owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        owner.owner.resultCode = (Integer) obj;
    }
}
