/*
 * Holds one saved custom command (slave ID, function code, raw data bytes and whether received
 * data is compared) and sends it. execute replaces the response with the reply's data or its
 * ProtocolException. The expected response, built from the file, never changes, and save writes
 * the settings and that expected result back.
 */
package app;

import java.io.IOException;

import app.protocol.ProtocolException;
import app.protocol.Transport;
import config.Writer;

/**
 * A custom command: any function code with raw data bytes. The response's bytes after the
 * function code are kept as they came.
 */
final class CustomRequest implements Request
{
	private final String name;
	private final int slaveId;
	private final int function;
	private final byte[] data;
	private final boolean checkReceived;
	private final CustomResponse expected;
	private CustomResponse response;

	/**
	 * The expected response is built from the stored bytes and error, and response starts as that
	 * same object, so getResponse shows the saved result until execute runs.
	 */
	CustomRequest(String name, Integer slaveId, Integer function, byte[] data,
		Boolean checkReceived, ProtocolException lastError, byte[] receivedData)
	{
		this.name = name;
		this.slaveId = slaveId.intValue();
		this.function = function.intValue();
		this.data = data;
		this.checkReceived = checkReceived.booleanValue();
		expected = new CustomResponse(receivedData, lastError);
		response = expected;
	}

	final int getSlaveId()
	{
		return slaveId;
	}

	final int getFunction()
	{
		return function;
	}

	final byte[] getData()
	{
		return data;
	}

	final boolean isCheckReceived()
	{
		return checkReceived;
	}

	public final void execute(Transport transport, ModbusOptions options) throws IOException
	{
		try
		{
			// A copy of the data is sent, so nothing done to the outgoing request can alter the
			// stored bytes.
			response = new CustomResponse(transport.exchange(new app.protocol.Request(
				slaveId, function, transport.transactionId(), data.clone())).data(), null);
		}
		catch (ProtocolException e)
		{
			// A protocol failure becomes a response with empty data and the error, while an
			// IOException leaves response as it was and reaches the caller.
			response = new CustomResponse(new byte[0], e);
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
		return "Custom Command";
	}

	public final String getCommandName()
	{
		return "cmd_custom";
	}

	public final void save(Writer output) throws IOException
	{
		output.write("name", name);
		output.write("slaveid", slaveId);
		output.write("function", function);
		output.write("data", data);
		output.write("comparevalues", checkReceived);
		output.open("result");
		// The result holds either the exception code or the data bytes, never both, so a reader
		// can tell the two cases apart.
		if (expected.getError() != null)
			output.write("exception", expected.getError().getCode());
		else
			output.write("data", expected.getData());
		output.close("result");
	}

	@Override
	public final String toString()
	{
		return name;
	}
}
