/*
 * Runs and saves a Get Comm Event Counter request. The constructor builds the expected response
 * from the saved status, count or error, and the current response starts as that same object.
 * Execute replaces the current response with the words of the reply or with the protocol error,
 * and save writes the settings and the expected result.
 */
package app;

import java.io.IOException;

import app.protocol.Frame;
import app.protocol.PduBuilder;
import app.protocol.ProtocolException;
import app.protocol.Transport;
import config.Writer;

/**
 * Get Comm Event Counter (function 11): no data; the response carries a status word and an
 * event count.
 */
final class CommEventCounterCommand implements Request
{
	private final String description;
	private final int slaveId;
	private final boolean checkData;
	private final CommEventCounterResponse expected;
	private CommEventCounterResponse response;

	CommEventCounterCommand(String description, Integer slaveId, Boolean checkData,
		ProtocolException lastError, Integer status, Integer eventCount)
	{
		this.description = description;
		this.slaveId = slaveId.intValue();
		this.checkData = checkData.booleanValue();
		expected = new CommEventCounterResponse(status.intValue(), eventCount.intValue(),
			lastError);
		// Until execute runs, getResponse returns the expected response itself.
		response = expected;
	}

	final int getSlaveId()
	{
		return slaveId;
	}

	final boolean isCheckData()
	{
		return checkData;
	}

	public final void execute(Transport transport, ModbusOptions options) throws IOException
	{
		try
		{
			// The request carries an empty PDU and the next transaction ID of the transport; the
			// reply is read as two words, the status at 0 and the event count at 2.
			Frame frame = transport.exchange(new app.protocol.Request(
				slaveId, 11, transport.transactionId(), new PduBuilder().toBytes()));
			response = new CommEventCounterResponse(frame.wordAt(0), frame.wordAt(2), null);
		}
		catch (ProtocolException e)
		{
			// A protocol error becomes the response, with a status and count of zero. An
			// IOException passes to the caller and leaves the previous response in place.
			response = new CommEventCounterResponse(0, 0, e);
		}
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
		return "11 Get Event Counter";
	}

	public final String getCommandName()
	{
		return "cmd_11";
	}

	public final void save(Writer output) throws IOException
	{
		output.write("name", description);
		output.write("slaveid", slaveId);
		output.write("comparevalues", checkData);
		output.open("result");
		// An expected error is written as its exception code in place of the status and event
		// count.
		if (expected.getError() != null)
			output.write("exception", expected.getError().getCode());
		else
		{
			output.write("status", expected.getStatus());
			output.write("eventcount", expected.getEventCount());
		}
		output.close("result");
	}

	@Override
	public final String toString()
	{
		return description;
	}
}
