package app;

import app.xml.ElementHandler;

/** Reads the registers of the register table, in table order, into the store. */
final class RegistersElement extends ElementHandler
{
	/** The store. */
	private final RegisterStore store;

	/** Construct.
	* @param store0 The store the registers are added to.
	*/
	RegistersElement(RegisterStore store0)
	{
		store = store0;
	}

	public final ElementHandler getChild(String name)
	{
		// Each register child adds one register. Any other child name yields null.
		if (name.equals("register"))
			return new RegisterElement(store);
		return null;
	}

	/** The table hears of the new list once, when all registers are read. */
	public final void end()
	{
		// Called once after every child is read, so the table refreshes once, not per register.
		store.endUpdate();
	}
}
