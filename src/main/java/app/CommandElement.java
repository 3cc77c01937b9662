package app;

import java.util.HashMap;
import java.util.Map;

import app.protocol.ProtocolException;
import app.xml.BytesElement;
import app.xml.ElementHandler;
import app.xml.IntegerElement;
import app.xml.StringElement;
import config.ValueCallback;
import uk.co.norrotec.util.FormatException;
import uk.co.norrotec.util.Quantity;
import uk.co.norrotec.util.Unit;

/**
 * Reads one saved command, as its save method wrote it, and adds it to the list. The settings that
 * every command has go to a RequestElement; the others are kept by name until the element ends.
 */
final class CommandElement extends ElementHandler implements ValueCallback
{
	private final CommandList list;

	/**
	 * The command name: cmd_custom, cmd_8, cmd_11 or cmd_23.
	 */
	private final String type;

	private final RequestElement common;

	private final Map<String, Object> values = new HashMap<>();

	CommandElement(final CommandList commands, final String type)
	{
		list = commands;
		this.type = type;
		common = new RequestElement(this);
	}

	@Override
	public final ElementHandler getChild(final String name)
	{
		// For cmd_8 the result element goes to RequestElement instead.
		if (name.equals("result") && !type.equals("cmd_8"))
			return new ResultValues(this);
		final ElementHandler handler = common.getChild(name);
		// Names RequestElement does not take are tried as command values, kept under their own
		// name.
		return handler != null ? handler : valueElement(name, name);
	}

	/**
	 * @return the reader of a setting or response value that only some commands have
	 */
	final ElementHandler valueElement(final String name, final String key)
	{
		// Values inside result are kept under keys such as "result data", which accept reads.
		final SavedValue callback = new SavedValue(values, key);
		if (name.equals("exception"))
			return ExceptionElement.create(callback);
		// The name "data" is read as bytes for cmd_custom, as text for cmd_23 and as an integer
		// for the others.
		if (name.equals("data") && type.equals("cmd_custom"))
			return new BytesElement(0xffff, 16, callback);
		if ((name.equals("data") && type.equals("cmd_23")) || name.equals("values")
				|| name.equals("unit"))
			return new StringElement(callback);
		// Integer values must lie from 0 to 0xffff.
		if (name.equals("function") || name.equals("subfunction") || name.equals("data")
				|| name.equals("readaddress") || name.equals("readcount")
				|| name.equals("writeaddress") || name.equals("status")
				|| name.equals("eventcount"))
			return new IntegerElement(0, 0xffff, callback);
		return null;
	}

	@Override
	public final void setText(final String text) throws FormatException
	{
		// RequestElement checks the text and the name, then passes its RequestSpec to accept.
		common.setText(text);
	}

	public final void accept(final Object value) throws FormatException
	{
		final RequestSpec spec = (RequestSpec) value;
		// null when no exception was saved.
		final ProtocolException error = (ProtocolException) values.get("result exception");
		if (type.equals("cmd_custom"))
		{
			final Object received = values.get("result data");
			// Settings read through get throw FormatException if absent; result values are
			// optional and take defaults.
			list.addElement(new CustomRequest(spec.name, spec.slaveId, (Integer) get("function"),
					(byte[]) get("data"), spec.compareValues, error,
					received != null ? (byte[]) received : new byte[0]));
		}
		else if (type.equals("cmd_8"))
		{
			list.addElement(new DiagnosticsRequest(spec.name, spec.slaveId,
					(Integer) get("subfunction"), spec.radix, (Integer) get("data"),
					spec.compareValues, spec.errorResponse, spec.resultCode));
		}
		else if (type.equals("cmd_11"))
		{
			final Object status = values.get("result status");
			final Object count = values.get("result eventcount");
			// A missing result status or event count is taken as 0.
			list.addElement(new CommEventCounterCommand(spec.name, spec.slaveId,
					spec.compareValues, error, status != null ? (Integer) status : 0,
					count != null ? (Integer) count : 0));
		}
		else
		{
			final Unit unit;
			try
			{
				// get throws first if the unit is missing; an unknown name becomes a
				// FormatException.
				unit = Unit.valueOf((String) get("unit"));
			}
			catch (final IllegalArgumentException ex)
			{
				throw new FormatException("Unknown unit: " + values.get("unit"));
			}
			final Object received = values.get("result data");
			list.addElement(new ReadWriteRequest(spec.name, spec.slaveId,
					(Integer) get("readaddress"), (Integer) get("readcount"),
					(Integer) get("writeaddress"), parse(unit, spec.radix, (String) get("values")),
					unit, spec.radix, spec.compareValues, error,
					parse(unit, spec.radix, received != null ? (String) received : "")));
		}
	}

	/**
	 * @return the value kept under the name
	 * @throws FormatException if the file did not have it
	 */
	private Object get(final String name) throws FormatException
	{
		final Object value = values.get(name);
		if (value == null)
			throw new FormatException("<" + name + "> missing");
		return value;
	}

	/**
	 * @return the values, written in the radix and separated by spaces
	 */
	private static Quantity[] parse(final Unit unit, final int radix, final String text)
			throws FormatException
	{
		// Empty text gives no values. Any run of whitespace separates: "1 2  3" gives three.
		final String[] parts = text.isEmpty() ? new String[0] : text.split("\\s+");
		final Quantity[] list = new Quantity[parts.length];
		for (int i = 0; i < parts.length; i++)
			list[i] = unit.parse(parts[i], radix);
		return list;
	}
}
