package app;

import java.util.ArrayList;

import event.ChangeListener;
import event.Notifier;
import uk.co.norrotec.util.Observable;
import uk.co.norrotec.util.ObservableHolder;

/** The tester register store: the registers of the register table, in table order, and the
* current register. The master polls it and the slave serves it.
* Changes to the list are announced by endUpdate.
*/
public class RegisterStore
{
	/** The registers, in table order. */
	private final ArrayList registers = new ArrayList();

	/** The current register, or null. */
	private final Observable current = new ObservableHolder();

	/** The listeners told of list changes. */
	private final Notifier listeners = new Notifier();

	/** Get the current register.
	* @return the current register, null if none
	*/
	public final Observable getCurrent()
	{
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

	/** Add a register at the end. Call endUpdate when done.
	* @param register The register.
	*/
	public final synchronized void add(Register register)
	{
		registers.add(register);
	}

	/** Insert a register. Call endUpdate when done.
	* @param index The register's index in table order.
	* @param register The register.
	*/
	public final synchronized void add(int index, Register register)
	{
		registers.add(index, register);
	}

	/** Remove a register. Call endUpdate when done.
	* @param register The register.
	*/
	public final synchronized void remove(Register register)
	{
		registers.remove(register);
	}

	/** Tell the listeners that the list has changed. */
	public final void endUpdate()
	{
		listeners.fire(this, true);
	}

	/** Add a listener for list changes.
	* @param listener The listener.
	*/
	public final void addListener(ChangeListener listener)
	{
		listeners.addListener(listener);
	}
}
