package app;

import app.xml.BytesElement;
import app.xml.ElementHandler;

/**
 * Picks the handler for each child element inside a data element.
 */
final class ChildResolver extends ElementHandler
{
	final DataHandler owner;
	
	ChildResolver(DataHandler handler)
	{
		owner = handler;
	}

	@Override
	public final ElementHandler getChild(final String name)
	{
		if (name.equals("xdata"))
			return new BytesElement(owner.context, 16, new XdataSetter(this));
		if (name.equals("data"))
			return new BytesElement(owner.context, owner.length, new DataSetter(this));
		if (name.equals("exception"))
			return ExceptionElement.create( new ExceptionSetter(this));
		// Returns null for unknown child names.
		return null;
	}
}
