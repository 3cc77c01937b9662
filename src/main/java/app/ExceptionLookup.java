package app;

import app.settings.SettingsNode;

final class ExceptionLookup extends SettingsNode
{
    final SettingsRoot owner;

    ExceptionLookup(SettingsRoot ownerInst)
    {
        owner = ownerInst;
    }

    @Override
    public final SettingsNode lookup(String name)
    {
        // Only the name "exception" yields a node; any other name gives null. A null name throws
        // NullPointerException.
        if (name.equals("exception"))
        {
            return ExceptionFactory.create(new ExceptionSettingsNode(this));
        }
        else
            return null;
    }
}
