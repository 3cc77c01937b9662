package app;

import java.io.IOException;
import java.util.ArrayList;

import app.protocol.AddressMap;
import app.protocol.DataStore;
import app.xml.ElementHandler;
import config.Persistable;
import config.Writer;
import event.ChangeListener;
import event.Notifier;
import uk.co.norrotec.util.Observable;
import uk.co.norrotec.util.ObservableHolder;

/** The tester register store: the data store that the master polls and the slave serves, with
* the registers of the register table in table order and the current register.
* Changes to the list are announced by endUpdate.
*/
public class RegisterStore extends DataStore implements Persistable
{
	/** The registers, in table order. */
	private final ArrayList registers = new ArrayList();

	/** The current register, or null. */
	private final Observable current = new ObservableHolder();

	/** The listeners told of list changes. */
	private final Notifier listeners = new Notifier();

	/** Construct an empty store.
	* @param layout The address ranges and byte order.
	*/
	public RegisterStore(AddressMap layout)
	{
		super(layout, null);
	}

	/** Get the current register.
	* @return the current register, null if none
	*/
	public final Observable getCurrent()
	{
		// Always the same holder. It is the holder's value that is null when no register is
		// current.
		return current;
	}

	/** Get a register.
	* @param index The register's index in table order.
	* @return the register
	*/
	public final synchronized Register get(int index)
	{
		return (Register) registers.get(index);
	}

	/** Get the number of registers.
	* @return the number of registers
	*/
	public final synchronized int size()
	{
		return registers.size();
	}

	/** Find a register.
	* @param register The register.
	* @return its index in table order, or -1 if it is not in the store
	*/
	public final synchronized int indexOf(Register register)
	{
		return registers.indexOf(register);
	}

	/** Add a register at the end, defining its address in the store. Call endUpdate when done.
	* @param register The register.
	*/
	public final synchronized void add(Register register)
	{
		registers.add(register);
		// The unit and writability come from the layout's ranges for this address, not from the
		// register.
		define(register.getAddress(), getUnit(register.getAddress()),
			isWritable(register.getAddress()));
	}

	/** Move a register to another place in table order. Call endUpdate when done.
	* @param register The register.
	* @param index Its new index.
	*/
	public final synchronized void move(Register register, int index)
	{
		// The new index counts positions after the removal. For example, moving a in [a, b, c] to
		// 2 gives [b, c, a].
		registers.remove(register);
		registers.add(index, register);
	}

	/** Remove a register; its address is no longer polled. Call endUpdate when done.
	* @param register The register.
	*/
	public final synchronized void remove(Register register)
	{
		registers.remove(register);
		// The address is undefined even if another register in the list uses the same one.
		undefine(register.getAddress());
	}

	/** Tell the listeners that the list has changed. */
	public final void endUpdate()
	{
		// Not synchronized: listeners are told without this method taking the store's lock.
		listeners.fire(this, true);
	}

	/** Add a listener for list changes.
	* @param listener The listener.
	*/
	public final void addListener(ChangeListener listener)
	{
		listeners.addListener(listener);
	}

	/** Write each register, in table order, with its raw value.
	* @param writer The writer.
	*/
	public final synchronized void save(Writer writer) throws IOException
	{
		for (int i = 0; i < registers.size(); i++)
		{
			Register register = (Register) registers.get(i);
			writer.open("register");
			writer.write("address", register.getAddress());
			writer.write("type", register.getType().name());
			writer.write("name", register.getName());
			writer.write("units", register.getUnits());
			writer.write("radix", RadixSelector.formatRadix(register.getRadix()));
			writer.write("offset", Double.toString(register.getOffset()));
			writer.write("scale", Double.toString(register.getScale()));
			writer.write("writable", register.isWritable());
			// The raw stored value is saved, not the scaled display value, so offset and scale are
			// applied again when it is shown.
			writer.write("value", Long.toString(getLong(register.getAddress())));
			writer.close("register");
		}
	}

	/** The registers read replace those of the table, so the store is emptied first.
	* @return the reader of the registers
	*/
	public final synchronized ElementHandler createNode()
	{
		// Removes one at a time so each address is also undefined. The list change is announced
		// only when RegistersElement ends.
		while (!registers.isEmpty())
			remove((Register) registers.get(0));
		return new RegistersElement(this);
	}
}
