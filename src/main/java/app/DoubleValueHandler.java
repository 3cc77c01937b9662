package app;

import app.xml.ValueReceiver;

/**
 * Stores the parsed double in the owner of the number element handler.
 */
final class DoubleValueHandler implements ValueReceiver {

    private NumberElementHandler owner;

    DoubleValueHandler(NumberElementHandler owner) {
        this.owner = owner;
    }

    @Override
    public void setValue(Object obj) {
        owner.owner.value = (Double) obj;
    }
}
