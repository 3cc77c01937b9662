package app;

import java.io.IOException;

import app.xml.ElementHandler;
import config.Persistable;
import config.Writer;
import uk.co.norrotec.util.Observable;
import uk.co.norrotec.util.ObservableHolder;

/**
 * General Modbus options. Each one is an observable value, so the backend and the settings pages
 * see every change.
 */
public final class ModbusOptions implements Persistable
{
	/**
	 * These defaults apply until a file sets them: master mode, slave and unit id 1, big-endian,
	 * no word reversal.
	 */
	private final Observable mode = new ObservableHolder(ModeType.master);
	/**
	 * Slave id and unit id default to 1, and OptionsElement reads both back in the range 0 to 255.
	 */
	private final Observable slaveId = new ObservableHolder(Integer.valueOf(1));
	private final Observable unitId = new ObservableHolder(Integer.valueOf(1));
	private final Observable bigEndian = new ObservableHolder(Boolean.TRUE);
	private final Observable reverseWords = new ObservableHolder(Boolean.FALSE);
	private final Observable slowMaster = new ObservableHolder(Boolean.FALSE);
	/**
	 * Timeout and delays are in milliseconds. Retries count extra attempts, so the default of 2
	 * allows up to 3 sends of one request.
	 */
	private final Observable responseTimeout = new ObservableHolder(Integer.valueOf(1000));
	private final Observable retries = new ObservableHolder(Integer.valueOf(2));
	private final Observable requestDelay = new ObservableHolder(Integer.valueOf(0));
	private final Observable responseDelay = new ObservableHolder(Integer.valueOf(0));
	/**
	 * 253 is the largest standard Modbus PDU; OptionsElement accepts 20 to 0xfffe (65534) from a
	 * file.
	 */
	private final Observable maxPduSize = new ObservableHolder(Integer.valueOf(253));
	private final Observable enforceCountLimits = new ObservableHolder(Boolean.TRUE);
	private final Observable strictChecking = new ObservableHolder(Boolean.TRUE);
	private final Observable allowLongMessages = new ObservableHolder(Boolean.FALSE);
	private final Observable singleRead = new ObservableHolder(Boolean.FALSE);
	private final Observable continueOnError = new ObservableHolder(Boolean.FALSE);

	/**
	 * @return mode of operation (ModeType)
	 */
	public Observable getMode()
	{
		// Each getter returns the holder itself, so callers set the option and listen to it
		// through this object.
		return mode;
	}

	/**
	 * @return slave id (Integer 0 to 255): the slave the master addresses, and the id the slave
	 * answers to
	 */
	public Observable getSlaveId()
	{
		return slaveId;
	}

	/**
	 * @return unit id (Integer) used by the packetizers and the slave
	 */
	public Observable getUnitId()
	{
		return unitId;
	}

	/**
	 * @return true (Boolean) for big-endian register values
	 */
	public Observable getBigEndian()
	{
		return bigEndian;
	}

	/**
	 * @return true (Boolean) if the words of multi-word values are reversed
	 */
	public Observable getReverseWords()
	{
		return reverseWords;
	}

	/**
	 * @return true (Boolean) for a master that needs slow framing
	 */
	public Observable getSlowMaster()
	{
		return slowMaster;
	}

	/**
	 * @return response timeout in milliseconds (Integer)
	 */
	public Observable getResponseTimeout()
	{
		return responseTimeout;
	}

	/**
	 * @return number of retries after a failed request (Integer)
	 */
	public Observable getRetries()
	{
		return retries;
	}

	/**
	 * @return delay in milliseconds between requests of a poll (Integer)
	 */
	public Observable getRequestDelay()
	{
		return requestDelay;
	}

	/**
	 * @return delay in milliseconds before the slave responds (Integer)
	 */
	public Observable getResponseDelay()
	{
		return responseDelay;
	}

	/**
	 * @return maximum size of a request or response PDU in bytes (Integer)
	 */
	public Observable getMaxPduSize()
	{
		return maxPduSize;
	}

	/**
	 * @return true (Boolean) if the standard register and coil count limits apply
	 */
	public Observable getEnforceCountLimits()
	{
		return enforceCountLimits;
	}

	/**
	 * @return true (Boolean) if response sizes and echoes are checked
	 */
	public Observable getStrictChecking()
	{
		return strictChecking;
	}

	/**
	 * @return true (Boolean) if messages may carry more than 255 data bytes
	 */
	public Observable getAllowLongMessages()
	{
		return allowLongMessages;
	}

	/**
	 * @return true (Boolean) if a poll reads or writes one value per request
	 */
	public Observable getSingleRead()
	{
		return singleRead;
	}

	/**
	 * @return true (Boolean) if a poll goes on after an exception response
	 */
	public Observable getContinueOnError()
	{
		return continueOnError;
	}

	/**
	 * Write each option in an element of its name; OptionsElement reads them back.
	 */
	public void save(final Writer writer) throws IOException
	{
		// The mode is stored by its enum name, and ModeSetter reads it back with valueOf. Renaming
		// a ModeType constant makes older files fail to load.
		writer.write("mode", ((ModeType) mode.get()).name());
		// Element names must match those OptionsElement looks for, or the value is not read back.
		writer.write("slaveId", (Integer) slaveId.get());
		writer.write("unitId", (Integer) unitId.get());
		writer.write("retries", (Integer) retries.get());
		writer.write("responseTimeout", (Integer) responseTimeout.get());
		writer.write("requestDelay", (Integer) requestDelay.get());
		writer.write("responseDelay", (Integer) responseDelay.get());
		writer.write("maxPduSize", (Integer) maxPduSize.get());
		// Order does not matter on reading, since OptionsElement matches each element by name.
		writer.write("bigEndian", (Boolean) bigEndian.get());
		writer.write("reverseWords", (Boolean) reverseWords.get());
		writer.write("slowMaster", (Boolean) slowMaster.get());
		writer.write("enforceCountLimits", (Boolean) enforceCountLimits.get());
		writer.write("strictChecking", (Boolean) strictChecking.get());
		writer.write("allowLongMessages", (Boolean) allowLongMessages.get());
		writer.write("singleRead", (Boolean) singleRead.get());
		writer.write("continueOnError", (Boolean) continueOnError.get());
	}

	public ElementHandler createNode()
	{
		// Each read gets a new handler, bound to this options object.
		return new OptionsElement(this);
	}
}
