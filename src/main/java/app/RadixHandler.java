/*
 * Parses the accepted string with RadixSelector.parseRadix and stores the result as the request
 * element's radix.
 */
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
        owner.radix = RadixSelector.parseRadix((String) data);
    }
}
