/*
 * Callback that casts each received value to Boolean and stores it as the request element's
 * compare flag.
 */
package app;

import config.ValueCallback;

final class CompareValuesHandler implements ValueCallback {

    private RequestElement owner;

    CompareValuesHandler(RequestElement owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        owner.compareValues = (Boolean) obj;
    }
}
