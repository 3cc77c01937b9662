/*
 * Collects the children of a request element into fields and builds a RequestSpec when the
 * element's own text arrives. Each child handler writes one field. setText then checks the text
 * and name and passes the finished spec to the callback.
 */
package app;

import app.protocol.ProtocolException;
import app.xml.BooleanElement;
import app.xml.ElementHandler;
import app.xml.IntegerElement;
import app.xml.StringElement;
import config.ValueCallback;
import uk.co.norrotec.util.FormatException;

final class RequestElement extends ElementHandler {
    private final ValueCallback listener;

    String name;
    int slaveId;
    int radix;
    boolean compareValues;
    int resultCode;
    ProtocolException errorResponse;

    RequestElement(ValueCallback listener) {
        this.listener = listener;

        // Defaults used when a child is absent: empty name, slave 1, radix 10, comparison on,
        // result code 0, no error response.
        name = "";
        slaveId = 1;
        radix = 10;
        compareValues = true;
        resultCode = 0;
        errorResponse = null;
    }

    @Override
    public ElementHandler getChild(String name) {
        if (name.equals("name")) {
            return new StringElement(new NameValidator(this));
        }
        if (name.equals("slaveid")) {
            // Slave IDs from 1 to 255 are accepted; 0 is rejected by the bounds.
            return new IntegerElement(1, 0xff, new IntegerValueHandler(this));
        }
        if (name.equals("radix")) {
            return new StringElement(new RadixHandler(this));
        }
        if (name.equals("comparevalues")) {
            return new BooleanElement(new CompareValuesHandler(this));
        }
        if (name.equals("result")) {
            return new ResultElement(this);
        }
        return null;
    }

    @Override
    public void setText(String value) throws FormatException {
        // The element itself must carry no text of its own, only children.
        if (!value.equals("")) {
            throw new FormatException("Value not allowed");
        }
        // An empty name means no usable name child was read, so the spec is refused.
        if (name.equals("")) {
            throw new FormatException("<name> missing");
        }
        // When an error response was read, the result code is forced to 0.
        if (errorResponse != null) {
            resultCode = 0;
        }
        RequestSpec request = new RequestSpec(
                name, slaveId, radix, compareValues, errorResponse, resultCode);
        listener.accept(request);
    }
}
