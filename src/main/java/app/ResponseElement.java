/*
 * Hands out handlers for the children of a response element, writing into the owning expected
 * response. Byte lengths are capped by the owner's maxLength.
 */
package app;

import app.xml.BytesElement;
import app.xml.ElementHandler;

final class ResponseElement extends ElementHandler {

    final ExpectedResponseElement owner;

    ResponseElement(ExpectedResponseElement owner) {
        this.owner = owner;
    }

    @Override
    public ElementHandler getChild(String name) {
        if (name.equals("xdata")) {
            // xdata is always read with radix 16, while data uses the owner's radix; the two also
            // store through different setters.
            return new BytesElement(owner.maxLength, 16, new ByteArrayFieldSetter(owner));
        }
        if (name.equals("data")) {
            return new BytesElement(owner.maxLength, owner.radix, new ByteArrayValueHandler(owner));
        }
        if (name.equals("exception")) {
            return ExceptionElement.create(new ExceptionSetter(owner));
        }
        return null;
    }
}
