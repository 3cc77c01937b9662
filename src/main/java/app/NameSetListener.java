/*
 * Callback that stores an accepted string as the request element's name. An empty string throws
 * FormatException("Name missing") and leaves the existing name unchanged.
 */
package app;

import config.ValueCallback;
import uk.co.norrotec.util.FormatException;

final class NameSetListener implements ValueCallback
{
    private RequestElement owner;

    NameSetListener(RequestElement itemToRename)
    {
        owner = itemToRename;
    }

    public final void accept(Object data) throws FormatException
    {
        String          value;
        
        value = (String)data;
        if (value.equals(""))
            throw new FormatException("Name missing");
        owner.name = value;
    }
}
