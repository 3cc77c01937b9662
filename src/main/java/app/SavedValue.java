package app;

import java.util.Map;

import config.ValueCallback;

/**
 * Keeps a value read from the file under a name until the command is built.
 */
final class SavedValue implements ValueCallback
{
	private final Map<String, Object> values;
	private final String key;

	SavedValue(final Map<String, Object> values, final String key)
	{
		this.values = values;
		this.key = key;
	}

	public final void accept(final Object value)
	{
		// A later value under the same key replaces the earlier one.
		values.put(key, value);
	}
}
