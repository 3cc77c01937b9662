/*
 * Maps the child element names of an expected response to handlers that write what they parse back
 * into the owning element.
 */
package app;

import app.xml.BytesElement;
import app.xml.ElementHandler;

final class ChildResolver extends ElementHandler
{
	final ExpectedResponseElement owner;
	
	ChildResolver(ExpectedResponseElement handler)
	{
		owner = handler;
	}

	@Override
	public final ElementHandler getChild(final String name)
	{
		if (name.equals("xdata"))
			return new BytesElement(owner.maxLength, 16, new ByteArrayFieldSetter(owner));
		if (name.equals("data"))
			return new BytesElement(owner.maxLength, owner.radix, new ByteArrayValueHandler(owner));
		if (name.equals("exception"))
			return ExceptionElement.create( new ExceptionSetter(owner));
		// Any other name yields null.
		return null;
	}
}
