package app;

import config.ValueCallback;

final class IntegerSetListener implements ValueCallback
{
    private SlaveSettings owner;

    IntegerSetListener(SlaveSettings refersTo)
    {
        owner = refersTo;
    }
    
    public final void accept(Object data)
    {
        Integer             value;
        
        value = (Integer)data;
        // The value passes straight to the field. data must be an Integer or null.
        owner.owner.valueField.setValue(value);
    }
}
