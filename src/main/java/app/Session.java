package app;

import app.protocol.AddressMap;
import uk.co.norrotec.util.Services;

/**
 * Modbus settings of one session: the two interfaces, the options, the register store shared by
 * master and slave, and the identity the slave reports.
 */
public final class Session
{
	private final ConnectionSettings primarySettings;
	private final ConnectionSettings secondarySettings;
	private final ModbusOptions options;
	private final RegisterStore registers;
	private final SlaveIdModel slaveIdentity;
	/**
	 * The command list is not made from the constructor's arguments and starts empty.
	 */
	private final CommandList commands = new CommandList();

	/**
	 * @param context the main window
	 * @param services functions for serial port initialisation
	 * @param info application name and version, reported by the slave
	 */
	public Session(final UiContext context, final Services services, final AppInfo info)
	{
		// The slave listens on any host; the master connects to localhost until told otherwise.
		primarySettings = new ConnectionSettings(context, services, true);
		secondarySettings = new ConnectionSettings(context, services, false);
		options = new ModbusOptions();
		// There is one store for both sides, so the values the slave serves are the ones the
		// master reads and writes.
		registers = new RegisterStore(new AddressMap());
		slaveIdentity = new SlaveIdModel(info);
	}

	/**
	 * @return settings of the primary interface, used by the slave
	 */
	public ConnectionSettings getPrimarySettings()
	{
		return primarySettings;
	}

	/**
	 * @return settings of the secondary interface, used by the master
	 */
	public ConnectionSettings getSecondarySettings()
	{
		return secondarySettings;
	}

	/**
	 * @return the general options
	 */
	public ModbusOptions getOptions()
	{
		return options;
	}

	/**
	 * @return the register store, read and written by master and slave
	 */
	public RegisterStore getRegisters()
	{
		return registers;
	}

	/**
	 * @return the identification data the slave reports
	 */
	public SlaveIdModel getSlaveIdentity()
	{
		return slaveIdentity;
	}

	/**
	 * @return the saved commands
	 */
	CommandList getCommands()
	{
		return commands;
	}

	/**
	 * Start using the settings after a configuration file has been read into them: the readers
	 * fill the interfaces and the identification in place, so their listeners are told here.
	 */
	public void start()
	{
		// The readers filled these objects in place without notifying anyone. Listeners therefore
		// learn of loaded values only here, and only once start is called after loading.
		primarySettings.notifyChanged();
		secondarySettings.notifyChanged();
		// The identity's observers are fired directly, in the same way as the two interfaces
		// above.
		slaveIdentity.observers.fire(slaveIdentity, false);
	}

	/**
	 * Stop using the settings before they are read back from a snapshot. Nothing runs in the
	 * session itself: the backend, which connects with the settings, is disconnected by the
	 * caller, and the listeners are told only by start.
	 */
	public void stop()
	{
	}
}
