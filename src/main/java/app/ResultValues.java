package app;

import app.xml.ElementHandler;

/**
 * Reads the expected response of a saved command whose result is more than a code.
 */
final class ResultValues extends ElementHandler
{
	private final CommandElement owner;

	ResultValues(final CommandElement command)
	{
		owner = command;
	}

	@Override
	public final ElementHandler getChild(final String name)
	{
		// A child <x> is read under the label "result x".
		return owner.valueElement(name, "result " + name);
	}
}
