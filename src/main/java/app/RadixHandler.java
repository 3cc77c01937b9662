package app;

import config.ValueCallback;
import uk.co.norrotec.util.FormatException;

final class RadixHandler implements ValueCallback
{
    private RequestElement owner;

    RadixHandler(RequestElement refersTo)
    {
        owner = refersTo;
    }

    public final void accept(Object data) throws FormatException
    {
        String      value;
        
        value = (String)data;
        // If parseRadix throws FormatException, owner.radix keeps its previous value.
        owner.radix = NumericField.parseRadix(value);
    }
}
