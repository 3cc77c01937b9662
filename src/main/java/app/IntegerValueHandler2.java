/*
 * Callback that casts each received value to Integer and stores it in the expected response
 * element's value field.
 */
package app;

import config.ValueCallback;

final class IntegerValueHandler2 implements ValueCallback {

    private ExpectedResponseElement owner;

    IntegerValueHandler2(ExpectedResponseElement owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        owner.value = (Integer) obj;
    }
}
