package app;

import config.ValueCallback;

/**
 * Stores the decoded bytes in the expected response, without copying them.
 */
final class ByteArrayValueHandler implements ValueCallback {
    private ExpectedResponseElement owner;

    ByteArrayValueHandler(ExpectedResponseElement owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        owner.data = (byte[]) obj;
    }
}
