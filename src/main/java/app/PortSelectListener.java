/*
 * Callback that selects a serial port by name. A null name is ignored. A name equal to one in
 * portNames becomes selectedPort. Any other name leaves the selection unchanged and, when
 * logErrors is set, is reported under code I201.
 */
package app;

import config.ValueCallback;

final class PortSelectListener implements ValueCallback
{
    private SerialOptions owner;

    PortSelectListener(SerialOptions outerInstance)
    {
        owner = outerInstance;
    }

    public final void accept(Object data)
    {
        String      name;
        
        name = (String)data;
        if (name == null)
            return;
        for (String port : owner.owner.portNames)
        {
            if (port.equals(name))
            {
                owner.owner.selectedPort = name;
                return;
            }
        }
        
        if (owner.logErrors)
        {
            owner.log.report("I201",
                    "No such port: " + name);
        }
    }
}
