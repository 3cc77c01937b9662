package app.protocol;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * The device identification objects (function 43/14): object id to text, in id order.
 */
public final class ObjectList implements Cloneable {

	/**
	 * Sorted, so getEntries lists ids ascending.
	 */
	private TreeMap<Integer, String> objects = new TreeMap<>();

	public final void put(int objectId, String value) {
		// A second put for an id replaces its text.
		objects.put(Integer.valueOf(objectId), value);
	}

	/**
	 * Returns the text of an object, or null if the list has none with that id.
	 */
	public final String get(int objectId) {
		return objects.get(Integer.valueOf(objectId));
	}

	public final void remove(int objectId) {
		objects.remove(Integer.valueOf(objectId));
	}

	/**
	 * The object ids, in ascending order.
	 */
	public final ArrayList<Integer> getEntries() {
		// A copy: changing it leaves the list as it was.
		return new ArrayList<>(objects.keySet());
	}

	@Override
	public final ObjectList clone() {
		ObjectList copy = new ObjectList();
		// Texts are shared; strings are immutable, so copy and original stay independent.
		copy.objects.putAll(objects);
		return copy;
	}

	@Override
	public final boolean equals(Object object) {
		return object instanceof ObjectList && ((ObjectList) object).objects.equals(objects);
	}

	@Override
	public final int hashCode() {
		return objects.hashCode();
	}
}
