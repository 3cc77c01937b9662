package app;

import java.io.IOException;
import java.util.EnumMap;
import java.util.concurrent.ExecutorService;

import comms.Channel;
import app.ui.MessagePanel;
import modbus.AsciiPacketizer;
import app.protocol.DataStore;
import app.protocol.Logger;
import app.protocol.ModbusMaster;
import modbus.ModbusSlave;
import modbus.Packetizer;
import app.protocol.ProtocolException;
import modbus.RtuPacketizer;
import modbus.SlaveSession;
import modbus.TcpPacketizer;
import app.protocol.Transport;
import uk.co.norrotec.util.FormatException;
import uk.co.norrotec.util.Observable;
import uk.co.norrotec.util.ThreadPool;

/**
 * Control Modbus interface.
 */
public class ModbusBackend
{
	/**
	 * If false, commands and polls are not sent.
	 */
	boolean sendEnabled;

	/**
	 * Published in status updates.
	 */
	boolean verbose;

	/**
	 * Status listeners.
	 */
	private StatusNotifier statusListeners;

	/**
	 * Top-level, kept for access to UI.
	 */
	final UiContext app;

	/**
	 * modbus interface settings (persistent).
	 */
	final Session settings;

	/**
	 * Primary interface settings, used by the slave.
	 */
	final ConnectionSettings primaryConfig;

	/**
	 * Secondary interface settings, used by the master connection.
	 */
	final ConnectionSettings secondaryConfig;

	/**
	 * Response log handler.
	 */
	Logger responseHandler;

	/**
	 * Exception log handler.
	 */
	Logger exceptionHandler;

	/**
	 * Handler for uncaught exceptions.
	 */
	Thread.UncaughtExceptionHandler uncaughtHandler;

	/**
	 * Mode handlers
	 */
	private EnumMap modeHandlers;

	/**
	 * Current mode handler
	 */
	BackendMode currentMode;

	/**
	 * Control tasks: connect, disconnect, mode switches.
	 */
	final ExecutorService controlExecutor;

	/**
	 * Executor for sends and polls.
	 */
	volatile ExecutorService sendExecutor;

	/**
	 * Master connection, if connected.
	 */
	volatile Transport connection;

	/**
	 * The slave. It is volatile, like the other connection fields, because the control and send
	 * executors replace it while other threads read it.
	 */
	volatile ModbusSlave slave;

	/**
	 * The slave session.
	 */
	volatile SlaveSession session;

	/**
	 * Packetizer for the master connection.
	 */
	volatile Packetizer secondaryPacketizer;

	/**
	 * Packetizer for the slave.
	 */
	volatile Packetizer primaryPacketizer;

	/**
	 * Most recently reported response time
	 */
	private volatile long lastResponseTime;

	/**
	 * Attach a listener to events.
	 * @param listener listener to attach; it receives the current status at once.
	 */
	public synchronized void attachListener(final BackendStatusListener listener)
	{
		// The new listener gets the current status at once, so it does not wait for the next
		// change.
		statusListeners.addListener(listener);
		listener.statusChanged(new BackendStatus(sendEnabled, verbose, currentMode.isMaster(), currentMode
				.isSlave()));
	}

	/**
	 * Publish changed state.
	 */
	final void publishStatus()
	{
		// currentMode must be set before this is called; the constructor sets master mode first.
		final BackendStatus status = new BackendStatus(sendEnabled, verbose, currentMode.isMaster(),
				currentMode.isSlave());
		statusListeners.publish(status);
	}

	/**
	 * @param app Top-level function modules, kept only for UI access.
	 * @param settings Modbus settings
	 * @param masterOnly if true, only master mode is available
	 * @param uncaughtHandler exception handler
	 */
	public ModbusBackend(final UiContext app, final Session settings,
			final boolean masterOnly, final Thread.UncaughtExceptionHandler uncaughtHandler)
	{
		this.sendEnabled = false;
		this.verbose = true;
		this.statusListeners = new StatusNotifier();
		this.app = app;
		this.settings = settings;
		this.uncaughtHandler = uncaughtHandler;
		responseHandler = null;
		exceptionHandler = null;
		primaryConfig = settings.getPrimarySettings();
		secondaryConfig = settings.getSecondarySettings();
		lastResponseTime = 0;
		try
		{
			final Runtime runtime;
			runtime = Runtime.getRuntime();
			final Thread shutdown;
			final ShutdownTask shutdown1;
			shutdown1 = new ShutdownTask(this);
			shutdown = new Thread(shutdown1, "Backend-Shutdown");
			// The hook runs ShutdownTask when the JVM exits.
			runtime.addShutdownHook(shutdown);
		}
		catch (final IllegalStateException ex)
		{
			// already shutting down: no shutdown hook
		}
		catch (final SecurityException ex)
		{
			// not permitted: no shutdown hook
		}
		this.controlExecutor = ThreadPool.create("Backend-Control", uncaughtHandler);
		sendExecutor = null;
		connection = null;
		slave = null;
		session = null;
		secondaryPacketizer = null;
		primaryPacketizer = null;
		// Slave and monitor handlers exist only when masterOnly is false; switchMode to either
		// then looks up a missing handler and gets null.
		modeHandlers = new EnumMap<>(ModeType.class);
		modeHandlers.put(ModeType.master, new MasterMode(this));
		if (!masterOnly)
		{
			modeHandlers.put(ModeType.slave, new SlaveMode(this));
			modeHandlers.put(ModeType.monitor, new MonitorMode(this));
		}
		currentMode = (BackendMode) modeHandlers.get(ModeType.master);
		publishStatus();

		{
			final Observable mode;
			mode = settings.getOptions().getMode();
			mode.addListener(new ModeSwitchListener(this, mode));
		}
		{
			final Observable slaveId;
			slaveId = settings.getOptions().getSlaveId();
			slaveId.addListener(new SlaveIdListener(this, slaveId));
		}
		{
			final Observable unitId;
			unitId = settings.getOptions().getUnitId();
			unitId.addListener(new UnitIdListener(this, unitId));
		}
		{
			final Observable bigEndian;
			bigEndian = settings.getOptions().getBigEndian();
			bigEndian.addListener(new BigEndianListener(this, bigEndian));
		}
		{
			final Observable reverseWords;
			reverseWords = settings.getOptions().getReverseWords();
			reverseWords.addListener(new ReverseWordsListener(this, reverseWords));
		}
		{
			final Observable slowMaster;
			slowMaster = settings.getOptions().getSlowMaster();
			slowMaster.addListener(new SlowMasterListener(this, slowMaster));
		}
		{
			final Observable responseTimeout;
			responseTimeout = settings.getOptions().getResponseTimeout();
			responseTimeout.addListener(new ResponseTimeoutListener(this, responseTimeout));
		}
		{
			final Observable retries;
			retries = settings.getOptions().getRetries();
			retries.addListener(new RetriesListener(this, retries));
		}
		{
			final Observable responseDelay;
			responseDelay = settings.getOptions().getResponseDelay();
			// The response delay option can be absent, so its listener is added only when it
			// exists.
			if (responseDelay != null)
			{
				responseDelay.addListener(new ResponseDelayListener(this, responseDelay));
			}
		}
	}

	/**
	 * set handler for responses and requests; log control.
	 * @param responseHandler the responseHandler to set
	 */
	public final void setResponseHandler(final Logger responseHandler)
	{
		this.responseHandler = responseHandler;
	}

	/**
	 * set handler for exceptions; log control.
	 * @param exceptionHandler the exceptionHandler to set
	 */
	public final void setExceptionHandler(final Logger exceptionHandler)
	{
		this.exceptionHandler = exceptionHandler;
	}

	/**
	 * Start operation, using previously configured settings
	 */
	public final void connect()
	{
		// Connect, disconnect and mode switches all go through the one control executor, so they
		// run in order.
		controlExecutor.execute(new ConnectTask(this));
	}

	/**
	 * Disconnect and release resources
	 */
	public final void disconnect()
	{
		controlExecutor.execute(new DisconnectTask(this));
	}

	/**
	 * Switch to new mode.
	 * @param mode master, slave or monitor
	 */
	public final void switchMode(final ModeType mode)
	{
		final BackendMode newMode;

		newMode = (BackendMode) modeHandlers.get(mode);
		controlExecutor.execute(new SwitchModeTask(this, newMode));
	}

	/**
	 * Create packetizer
	 * @param config interface configuration
	 * @return packetizer specified in configuration
	 */
	private Packetizer createPacketizer(final ConnectionSettings config)
	{
		final Packetizer packetizer;
		final ModbusOptions options;
		final String packetType;

		packetType = config.getPacketTag();
		if (packetType.equals("tcp"))
			packetizer = new TcpPacketizer();
		else if (packetType.equals("rtu"))
			packetizer = new RtuPacketizer();
		else if (packetType.equals("ascii"))
			packetizer = new AsciiPacketizer();
		else
			throw new IllegalStateException("Bad packet type: " + packetType);
		options = settings.getOptions();
		packetizer.setUnitId((Integer) options.getUnitId().get());
		packetizer.setSlowMaster((Boolean) options.getSlowMaster().get());
		packetizer.setEomTimeout(config.getEomTimeout());
		return packetizer;
	}

	/**
	 * Get connection. The caller should check for null.
	 * @return connection
	 */
	public final Transport getConnection()
	{
		return connection;
	}

	/**
	 * Send request on the send executor.
	 * @param request request
	 */
	public final void sendCommand(final Worker request)
	{
		// sendExecutor is used only while sending is enabled, since it can be null otherwise.
		if (!sendEnabled)
			return;
		sendExecutor.execute(new SendTask(request));
	}

	/**
	 * Poll async -- add poll task to executor
	 */
	public final void poll()
	{
		if (!sendEnabled)
			return;
		sendExecutor.execute(new PollTask(this));
	}

	/**
	 * Format microseconds. Less than 1ms: integral uS; otherwise mS with 2 decimal places
	 * @param micros microseconds
	 * @return image
	 */
	public static String formatDuration(final long micros)
	{
		// Example: 999 gives 999µS, and 1234 gives 1.23mS.
		if (micros < 1000)
			return micros + "\u00b5S";
		return String.format("%.2fmS", Double.valueOf(micros / 1000.0));
	}

	/**
	 * Read a register.
	 * @param address register index
	 */
	public final void readRegister(final int address)
	{
		final MessagePanel log = app.getMessagePanel();
		// A local copy is taken because the volatile connection can be cleared by another thread
		// during the call.
		final Transport connection = this.connection;
		if (connection == null)
		{
			log.showError("I100", "Connection closed");
			return;
		}
		log.clear();
		log.showInfo("Reading register " + address + " ...");
		sendCommand(new ReadRegisterTask(this, connection, address, log));
	}

	/**
	 * Write a register.
	 * @param address register index
	 */
	public final void writeRegister(final int address)
	{
		final MessagePanel log = app.getMessagePanel();
		final Transport connection = this.connection;
		if (connection == null)
		{
			log.showError("I100", "Connection closed");
			return;
		}
		log.clear();
		log.showInfo("Writing register " + address + " ...");
		sendCommand(new WriteRegisterTask(this, connection, address, log));
	}

	/**
	 * Read or write all addresses of the data store once.
	 * @return true if all fine, false if polling stopped on an error
	 * @throws InterruptedException if interrupted or not connected
	 */
	final boolean pollOnce() throws InterruptedException
	{
		final MessagePanel log = app.getMessagePanel();
		boolean ok = true;
		final Transport conn;
		// A closed connection ends polling the same way an interrupt does.
		if ((conn = connection) == null)
		{
			log.showError("I100", "Connection closed");
			throw new InterruptedException();
		}
		final ModbusOptions options = settings.getOptions();
		final int maxPduSize = (Integer) options.getMaxPduSize().get();
		final boolean countLimits = (Boolean) options.getEnforceCountLimits().get();
		final boolean longMessages = (Boolean) options.getAllowLongMessages().get();
		final DataStore dataStore = settings.getRegisters();
		final ModbusMaster master;
		{
			// Options are read once per pass, so changes take effect on the next pass.
			master = createMaster(conn);
		}
		final int[] addresses = dataStore.getAddresses();
		int index = 0;
		while (index < addresses.length)
		{
			if (Thread.interrupted())
				throw new InterruptedException();
			final int addr = addresses[index];
			// num is how many values are covered starting at addr. Example: a value count of 2 at
			// the first address moves the index to 2. With single read, each step is 1.
			final int num = ((Boolean) options.getSingleRead().get()) ? 1
					: dataStore.getValueCount(addr, maxPduSize, countLimits, longMessages);
			boolean isWrite = false;
			try
			{
				isWrite = dataStore.isWritable(addr);
				if (isWrite)
					master.write(addr, num);
				else
					master.read(addr, num);
			}
			catch (final ProtocolException ex)
			{
				final String description;
				String msg = ex.getMessage();
				// For non-Modbus error code 11, only the short message is shown.
				if (!ex.isErrorResponse() && ex.getCode() == 11)
					msg = ex.getDescription();
				String heading;
				heading = isWrite ? "Write" : "Read";
				heading += " register " + addr;
				if (num > 1)
					heading += " (" + num + " values)";

				description = heading + "\n" + msg;
				log.showError(ex.getHint(), description, log.getClearAction());
				// stop unless continuing after this kind of error is enabled
				if (!(Boolean) options.getContinueOnError().get() || !ex.isErrorResponse()
						|| ex.getCode() == 10)
				{
					ok = false;
					break;
				}
			}
			catch (final FormatException ex)
			{
				// A request the options refuse (slave id 0 for a read, an address outside the map,
				// a count past a limit) stops the pass.
				log.showThrowable(ex);
				ok = false;
				break;
			}
			index += num;
			final int interval = (Integer) options.getRequestDelay().get();
			// Sleeps between requests, not only between passes.
			if (interval != 0)
				Thread.sleep(interval);
		}
		{
			// conn, not the field, which a disconnect during the pass clears.
			final long responseTime = conn.getResponseTime();
			if (responseTime != lastResponseTime)
			{
				app.getMessagePanel().showInfo("Response time: " + formatDuration(responseTime));
				lastResponseTime = responseTime;
			}
		}
		return ok;
	}

	/**
	 * Create a master on the register store with the current options.
	 * @param conn master connection
	 * @return master that reads and writes the register store through conn
	 */
	final ModbusMaster createMaster(final Transport conn)
	{
		final ModbusOptions options = settings.getOptions();
		return new ModbusMaster(settings.getRegisters(), conn,
				((Integer) options.getSlaveId().get()).intValue(),
				((Integer) options.getMaxPduSize().get()).intValue(),
				((Boolean) options.getEnforceCountLimits().get()).booleanValue(),
				((Boolean) options.getStrictChecking().get()).booleanValue(),
				((Boolean) options.getAllowLongMessages().get()).booleanValue());
	}

	/**
	 * Open the master connection on the secondary interface.
	 * @throws IOException if the interface cannot be opened
	 */
	final void openMasterConnection() throws IOException
	{
		final ModbusOptions options = settings.getOptions();
		final Link iface = secondaryConfig.getActiveInterface();
		// The packetizer is made before opening, so a bad packet tag throws before any channel is
		// opened.
		secondaryPacketizer = createPacketizer(secondaryConfig);
		final Channel channel = iface.open(app.getMessagePanel());
		connection = new Transport(channel, secondaryPacketizer, responseHandler,
				secondaryConfig.isAlwaysRespond(), app.getMessagePanel());
		connection.setResponseTimeout(((Integer) options.getResponseTimeout().get()).intValue());
		connection.setRetries(((Integer) options.getRetries().get()).intValue());
	}

	/**
	 * Create the slave on the primary interface settings.
	 * @param monitor passed to the slave
	 */
	final void createSlave(final boolean monitor)
	{
		primaryPacketizer = createPacketizer(primaryConfig);
		// The slave uses the shared register store, so master and slave work on the same data.
		slave = new ModbusSlave(settings.getRegisters(), 1, monitor);
		slave.setPacketizer(primaryPacketizer);
		final ModbusOptions options = settings.getOptions();
		slave.setSlaveId(((Integer) options.getSlaveId().get()).intValue());
		slave.setUnitId(((Integer) options.getUnitId().get()).intValue());
		slave.setBigEndian(((Boolean) options.getBigEndian().get()).booleanValue());
		slave.setReverseWords(((Boolean) options.getReverseWords().get()).booleanValue());
		slave.setSlowMaster((Boolean) options.getSlowMaster().get());
	}

	/**
	 * Show an error in the message panel.
	 * @param e error
	 */
	final void reportError(final Throwable e)
	{
		final MessagePanel log = app.getMessagePanel();
		if (e instanceof ProtocolException)
		{
			final ProtocolException ex = (ProtocolException) e;
			// Non-Modbus code 11 errors are shown as a short message instead of the full
			// exception.
			if (!ex.isErrorResponse() && ex.getCode() == 11)
			{
				log.showMessage(ex.getHint(), ex.getDescription());
				return;
			}
		}
		log.showThrowable(e);
	}
}
