package app;

import app.xml.ElementHandler;
import app.xml.IntegerElement;

/**
 * Reads the expected result of a request: an <exception> code or a result <code>.
 */
final class ResultElement extends ElementHandler {

    final RequestElement owner;

    ResultElement(RequestElement owner) {
        this.owner = owner;
    }

    @Override
    public ElementHandler getChild(String name) {
        if (name.equals("exception")) {
            return ExceptionElement.create(new ObjectSetter(this));
        }
        if (name.equals("code")) {
            // Codes range from 0 to 0xffff, the range of an unsigned 16-bit value. Any other child
            // name yields null.
            return new IntegerElement(0, 0xffff, new IntegerFieldSetter(this));
        }
        return null;
    }
}
