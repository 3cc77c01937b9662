/*
 * Holds one saved Diagnostics request and sends it. execute packs the sub-function and data as two
 * words, exchanges them as function 8, and keeps the reply's data word in a fresh ErrorResult. The
 * check flag goes to ResultChecker and is read back as compareCodes. The expected result, built
 * from the file, never changes, and save writes the settings and that result back.
 */
package app;

import java.io.IOException;

import app.protocol.Frame;
import app.protocol.PduBuilder;
import app.protocol.ProtocolException;
import app.protocol.Transport;
import config.Writer;

/**
 * Diagnostics (function 8): a sub-function and a data word. The data word of the response is kept
 * as the code of its ErrorResult.
 */
final class DiagnosticsRequest extends ResultChecker implements Request
{
	private final String name;
	private final int slaveId;
	private final int subFunction;
	private final int radix;
	private final int data;
	private final ErrorResult expected;
	private ErrorResult response;

	/**
	 * data arrives as a plain int while the other values are boxed. The expected result takes
	 * receivedCode and lastError, and response starts as that same object until execute runs.
	 */
	DiagnosticsRequest(String name, Integer slaveId, Integer subFunction, Integer radix, int data,
		Boolean check, ProtocolException lastError, int receivedCode)
	{
		super(check.booleanValue());
		this.name = name;
		this.slaveId = slaveId.intValue();
		this.subFunction = subFunction.intValue();
		this.radix = radix.intValue();
		this.data = data;
		expected = new ErrorResult(this, receivedCode, lastError);
		response = expected;
	}

	final int getSlaveId()
	{
		return slaveId;
	}

	final int getSubFunction()
	{
		return subFunction;
	}

	final int getRadix()
	{
		return radix;
	}

	final int getData()
	{
		return data;
	}

	final boolean isCheckEnabled()
	{
		return compareCodes;
	}

	/**
	 * Sends [sub-function][data]; the response echoes the sub-function and carries a data word.
	 */
	public final void execute(Transport transport, ModbusOptions options) throws IOException
	{
		PduBuilder pdu = new PduBuilder();
		pdu.writeWord(subFunction);
		pdu.writeWord(data);
		try
		{
			Frame frame = transport.exchange(new app.protocol.Request(
				slaveId, 8, transport.transactionId(), pdu.toBytes()));
			// The word at position 2 of the frame is kept as the data word. The echoed
			// sub-function is not compared with the one sent.
			response = new ErrorResult(this, frame.wordAt(2), null);
		}
		catch (ProtocolException e)
		{
			// On a protocol failure the code is 0 and the error is kept, while an IOException
			// leaves response unchanged and reaches the caller.
			response = new ErrorResult(this, 0, e);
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
		return "8 Diagnostics";
	}

	public final String getCommandName()
	{
		return "cmd_8";
	}

	public final void save(Writer output) throws IOException
	{
		output.write("name", name);
		output.write("slaveid", slaveId);
		output.write("subfunction", subFunction);
		// The radix is written in RadixSelector's text form rather than as the number.
		output.write("radix", RadixSelector.formatRadix(radix));
		output.write("data", data);
		output.write("comparevalues", compareCodes);
		output.open("result");
		// The expected ErrorResult writes its own code or exception inside the result element.
		expected.save(output);
		output.close("result");
	}

	@Override
	public final String toString()
	{
		return name;
	}
}
