package app;

import app.xml.ValueReceiver;

/**
 * Stores the parsed integer in the expected-response element.
 */
final class IntegerValueHandler2 implements ValueReceiver {

    private ExpectedResponseElement owner;

    IntegerValueHandler2(ExpectedResponseElement owner) {
        this.owner = owner;
    }

    @Override
    public void setValue(Object obj) {
        owner.value = (Integer) obj;
    }
}
