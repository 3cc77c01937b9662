package app;

import config.ValueCallback;
import uk.co.norrotec.util.FormatException;

/**
 * Stores the <radix>, written as the label of the radix field, in the request element.
 */
final class RadixHandler implements ValueCallback {

    private RequestElement owner;

    RadixHandler(RequestElement owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) throws FormatException {
        owner.radix = NumericField.parseRadix((String) obj);
    }
}
