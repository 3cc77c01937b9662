package app;

import xml.ElementHandler;
import xml.ValueHandler;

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
	public final ElementHandler resolveChild(final String name)
	{
		if (name.equals("xdata"))
			return new ValueHandler(owner.context, 16, new XdataSetter(this));
		if (name.equals("data"))
			return new ValueHandler(owner.context, owner.length, new DataSetter(this));
		if (name.equals("exception"))
			return ElementHandlers.forSetter( new ExceptionSetter(this));
		// Returns null for unknown child names.
		return null;
	}
}
