/*
 * Handles a child element in an XML tree. Only a child named "exception" is recognized; it gets an
 * ExceptionElement bound to this owner. Any other name returns null.
 */
package app;

import app.xml.ElementHandler;

final class ExceptionLookup extends ElementHandler
{
    final ExpectedResponseElement owner;

    ExceptionLookup(ExpectedResponseElement ownerInst)
    {
        owner = ownerInst;
    }

    @Override
    public final ElementHandler getChild(String name)
    {
        if (name.equals("exception"))
        {
            return ExceptionElement.create(new ExceptionSetter(owner));
        }
        else
            return null;
    }
}
