package app;

import java.util.HashMap;

import uk.co.norrotec.util.Observable;
import uk.co.norrotec.util.ObservableHolder;

/** A registry of named observable values, such as the register table's column visibility. */
public final class ValueRegistry
{
	/** The values, by name. */
	private final HashMap values = new HashMap();

	/** Add a value, replacing any value of the same name.
	* @param name The value name.
	* @param value The initial value.
	*/
	public final void add(String name, boolean value)
	{
		// Each value gets a new holder, so observers of a replaced value no longer see its
		// changes.
		values.put(name, new ObservableHolder(Boolean.valueOf(value)));
	}

	/** Get a value.
	* @param name The value name.
	* @return The value, or null if no value has that name.
	*/
	public final Observable get(String name)
	{
		// The cast holds because add is the only method that puts values into the map.
		return (Observable) values.get(name);
	}
}
