package app;

import app.xml.ValueReceiver;

/**
 * Stores the decoded <comparevalues> flag in the request element.
 */
final class CompareValuesHandler implements ValueReceiver {

    private RequestElement owner;

    CompareValuesHandler(RequestElement owner) {
        this.owner = owner;
    }

    @Override
    public void setValue(Object obj) {
        owner.compareValues = (Boolean) obj;
    }
}
