package app;

import app.xml.ValueReceiver;

/**
 * Stores the parsed flag in the flag element.
 */
final class BooleanValueHandler implements ValueReceiver {
    private FlagElement owner;

    BooleanValueHandler(FlagElement owner) {
        this.owner = owner;
    }

    @Override
    public void setValue(Object obj) {
        owner.flag = (Boolean) obj;
    }
}
