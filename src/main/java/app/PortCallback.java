package app;

import config.ValueCallback;

/**
 * Hands the port value to setPort on the owner of the settings node.
 */
final class PortCallback implements ValueCallback
{
    private NetworkSettingsNode owner;

    PortCallback(NetworkSettingsNode refersTo)
    {
        owner = refersTo;
    }
    
    public final void accept(Object data)
    {
        // The value passes straight to the port. data must be an Integer.
        owner.owner.setPort((Integer) data);
    }
}
