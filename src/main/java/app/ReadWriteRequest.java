/*
 * Holds one Read/Write Multiple Registers request with its saved expected result, runs it over a
 * transport, and writes it to configuration. execute builds a new data store in the options' byte
 * order, defines the read block and fills the write block. A ModbusMaster then exchanges the
 * frame, and the raw values read are turned back into quantities of the request's unit. The
 * response starts as the expected response, and each execute replaces it with either the values
 * read or the protocol error.
 */
package app;

import java.io.IOException;

import app.protocol.AddressMap;
import app.protocol.DataStore;
import app.protocol.ModbusMaster;
import app.protocol.ProtocolException;
import app.protocol.Transport;
import config.Writer;
import uk.co.norrotec.util.FormatException;
import uk.co.norrotec.util.Quantity;
import uk.co.norrotec.util.Unit;

/**
 * Read/Write Multiple Holding Registers (function 23): the write values go out first, then the
 * read values come back. Values are laid out in the byte order of the options.
 */
final class ReadWriteRequest implements Request
{
	private final String name;
	private final int slaveId;
	private final int readAddress;
	private final int readCount;
	private final int writeAddress;
	private final Quantity[] writeValues;
	private final Unit unit;
	private final int radix;
	private final boolean check;
	private final RegisterResponse expected;
	private RegisterResponse response;

	/**
	 * The Integer and Boolean arguments are unboxed here, so none may be null; the expected
	 * response pairs the saved read values with the saved error, and it also serves as the
	 * response until execute runs.
	 */
	ReadWriteRequest(String name, Integer slaveId, Integer readAddress, Integer readCount,
		Integer writeAddress, Quantity[] writeValues, Unit unit, Integer radix, Boolean check,
		ProtocolException lastError, Quantity[] readValues)
	{
		this.name = name;
		this.slaveId = slaveId.intValue();
		this.readAddress = readAddress.intValue();
		this.readCount = readCount.intValue();
		this.writeAddress = writeAddress.intValue();
		this.writeValues = writeValues;
		this.unit = unit;
		this.radix = radix.intValue();
		this.check = check.booleanValue();
		expected = new RegisterResponse(readValues, lastError);
		response = expected;
	}

	final int getSlaveId()
	{
		return slaveId;
	}

	final int getReadAddress()
	{
		return readAddress;
	}

	final int getReadCount()
	{
		return readCount;
	}

	final int getWriteAddress()
	{
		return writeAddress;
	}

	final Quantity[] getWriteValues()
	{
		return writeValues;
	}

	final boolean isCheckEnabled()
	{
		return check;
	}

	final Unit getUnit()
	{
		return unit;
	}

	final int getRadix()
	{
		return radix;
	}

	/**
	 * Runs function 23 through ModbusMaster on a store that holds the write values and takes the
	 * read values.
	 */
	public final void execute(Transport transport, ModbusOptions options) throws FormatException
	{
		// The map only carries byte order here: big-endian and word swap come from the options, so
		// multiword values are laid out as they say.
		AddressMap map = new AddressMap();
		map.setBigEndian(((Boolean) options.getBigEndian().get()).booleanValue());
		map.setWordSwap(((Boolean) options.getReverseWords().get()).booleanValue());
		DataStore store = new DataStore(map, null);
		// span is the number of registers each value takes, so value i sits at address + i * span;
		// with float32 (span 2), readAddress 100 and readCount 3 give addresses 100, 102 and 104.
		int span = RegisterBlock.span(unit);
		for (int i = 0; i < readCount; i++)
			store.define(readAddress + i * span, unit, false);
		for (int i = 0; i < writeValues.length; i++)
		{
			// Write values are defined as writable and stored as raw bits (IEEE bits for a float)
			// before the master sends them; read values are defined as not writable.
			store.define(writeAddress + i * span, unit, true);
			store.setLong(writeAddress + i * span, Register.raw(unit, writeValues[i]));
		}
		ModbusMaster master = new ModbusMaster(store, transport, slaveId,
			((Integer) options.getMaxPduSize().get()).intValue(),
			((Boolean) options.getEnforceCountLimits().get()).booleanValue(),
			((Boolean) options.getStrictChecking().get()).booleanValue(),
			((Boolean) options.getAllowLongMessages().get()).booleanValue());
		try
		{
			// Both counts passed are counts of values, matching the store definitions above.
			master.readWriteRegisters(readAddress, readCount, writeAddress, writeValues.length);
			Quantity[] values = new Quantity[readCount];
			for (int i = 0; i < readCount; i++)
				values[i] = quantity(store.getLong(readAddress + i * span));
			response = new RegisterResponse(values, null);
		}
		catch (ProtocolException e)
		{
			// A protocol error gives an empty value list with the error; a FormatException from
			// converting a read value is not caught here and leaves the previous response in
			// place.
			response = new RegisterResponse(new Quantity[0], e);
		}
	}

	private Quantity quantity(long raw) throws FormatException
	{
		// For a float unit, the raw bits become a double through the unit and are parsed back in
		// radix 10 to make the quantity; other units build it from the raw long directly.
		if (unit.isFloat())
			return unit.parse(Double.toString(unit.toDouble(raw)), 10);
		return unit.valueOf(raw);
	}

	public final Response getResponse()
	{
		return response;
	}

	public final Response getExpectedResponse()
	{
		return expected;
	}

	public final String getLabel()
	{
		return "23 Read/Write Registers";
	}

	public final String getCommandName()
	{
		return "cmd_23";
	}

	public final void save(Writer output) throws IOException
	{
		output.write("name", name);
		output.write("slaveid", slaveId);
		output.write("readaddress", readAddress);
		output.write("readcount", readCount);
		output.write("writeaddress", writeAddress);
		output.write("unit", unit.name());
		output.write("radix", RadixSelector.formatRadix(radix));
		output.write("values", values(writeValues));
		output.write("comparevalues", check);
		// The result element holds either the expected error's code or the expected values, never
		// both; the latest response is not saved.
		output.open("result");
		if (expected.getError() != null)
			output.write("exception", expected.getError().getCode());
		else
			output.write("data", values(expected.getValues()));
		output.close("result");
	}

	/**
	 * @return the values in the radix, separated by spaces
	 */
	private String values(Quantity[] list)
	{
		// Values are joined by single spaces with none leading or trailing, so an empty list gives
		// an empty string.
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.length; i++)
			text.append(i > 0 ? " " : "").append(list[i].format(radix));
		return text.toString();
	}

	@Override
	public final String toString()
	{
		return name;
	}
}
