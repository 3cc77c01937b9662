package app;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import app.ui.ExceptionHandler;
import app.ui.FrameWindow;
import app.ui.HelpManager;
import app.ui.NavigationPanel;

/**
 * Starts the program: the look and feel, the start-up check and the main window with its
 * pages, menus and actions.
 */
public final class ModsakLauncher
{
	final AppInfo info;
	final Thread.UncaughtExceptionHandler exceptionHandler;
	/** Set by "-auto": connect as soon as the window is open. */
	boolean autoStart;
	/** Opens help topics, such as the manual. */
	HelpManager navigator;
	/** Connects the backend. */
	Runnable runner;
	/** The register table, whose edit ends before a send. */
	RegisterTablePanel editor;
	/** Sends the command shown on the command pages. */
	ActionListener sender;

	UiContext context;
	ModbusBackend backend;
	ConfigFileManager configFiles;
	NavigationPanel navigation;
	RegisterStore registers;

	/**
	 * @param info the application's name, description and version
	 */
	public ModsakLauncher(AppInfo info)
	{
		this.info = info;
		// Built in the constructor, so run can install it before any window exists.
		exceptionHandler = new ExceptionHandler(info.getName());
	}

	/**
	 * Start the program on the Swing event thread.
	 *
	 * @param args "-laf=NAME" picks a look and feel, "-auto" connects at once
	 */
	public void run(String[] args)
	{
		// Installed as the default for every thread before start-up is queued, so a start-up
		// failure reaches it as well.
		Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
		SwingUtilities.invokeLater(new StartupRunnable(this, args));
	}

	/**
	 * Apply the installed look and feel of the given name; null keeps the default.
	 */
	static void applyLaf(ModsakLauncher launcher, String name)
	{
		if (name == null)
			return;
		// Names are matched without regard to case, and the first installed match is used.
		for (UIManager.LookAndFeelInfo laf : UIManager.getInstalledLookAndFeels())
		{
			if (laf.getName().equalsIgnoreCase(name))
			{
				try
				{
					UIManager.setLookAndFeel(laf.getClassName());
				}
				catch (Exception e)
				{
					// A look and feel that fails to load is reported, and start-up goes on with
					// the default.
					System.err.println("Can't use look and feel " + name + ": " + e);
				}
				return;
			}
		}
		// Reached only when no installed name matches.
		System.err.println("Unknown look and feel: " + name);
	}

	/**
	 * Build and show the main window. Called on the Swing event thread once start-up is handed on.
	 */
	void open()
	{
		// Built in dependency order: the session needs the context, the backend needs the session,
		// the device needs both, and the configuration files need the device.
		context = new UiContext();
		// The window is attached to its device and ready for edits from here on.
		context.connected = true;
		context.ready = true;
		Session session = new Session(context, null, info);
		backend = new ModbusBackend(context, session, false, exceptionHandler);
		Device device = new Device(session, backend);
		configFiles = new ConfigFileManager(device, info, context);
		navigator = context.getHelpManager();
		registers = session.getRegisters();
		// This is also what "-auto" runs once the window is visible.
		runner = new WindowAction(this, "Connect", WindowAction.CONNECT);

		CommandController commands = new CommandController(context, session, backend);
		sender = new SendActionListener(commands);
		JPopupMenu popup = new JPopupMenu();
		editor = new RegisterTablePanel(context, context.getMessagePanel(), registers,
			new ValueRegistry(), popup);
		JMenu registerMenu = new JMenu("Registers");
		registerMenu.setMnemonic(KeyEvent.VK_R);
		String[] names = { "Add Register...", "Delete", "Read Register", "Write Register" };
		// The name at index i gets the action code ADD + i, so these names must stay in the order
		// of the consecutive codes from ADD.
		for (int i = 0; i < names.length; i++)
		{
			// The popup and the menu each get their own action object, with the same name and
			// code.
			popup.add(new WindowAction(this, names[i], WindowAction.ADD + i));
			registerMenu.add(new WindowAction(this, names[i], WindowAction.ADD + i));
		}
		popup.add(new RowUpAction(editor, "Move Up"));
		registerMenu.add(new RowUpAction(editor, "Move Up"));

		navigation = new NavigationPanel(context.getHelpAction("manual"), false);
		navigation.addPage(new InterfacePanel(context, false, session.getSecondarySettings(), null));
		navigation.addPage(new InterfacePanel(context, true, session.getPrimarySettings(), null));
		navigation.addPage(new GeneralSettingsPanel(context, session));
		navigation.addPage(new DeviceIdPanel(context, device));
		navigation.addPage(new ComponentPage("commands", "Commands", commands.getPanel(),
			context.getHelpAction("intro#start")));
		navigation.addPage(new ComponentPage("registers", "Register Table", editor.getComponent(),
			context.getHelpAction("intro#start")));
		// With the root hidden, row 0 is the first page added: the secondary interface settings.
		navigation.setRootVisible(false);
		navigation.expandAll();
		navigation.setSelectedRow(0);

		JMenuBar menuBar = new JMenuBar();
		JMenu file = menuBar.add(new JMenu("File"));
		file.setMnemonic(KeyEvent.VK_F);
		file.add(new WindowAction(this, "Load Configuration...", WindowAction.LOAD));
		file.add(new WindowAction(this, "Save Configuration...", WindowAction.SAVE));
		file.addSeparator();
		file.add(new WindowAction(this, "Exit", WindowAction.EXIT));
		JMenu modbus = menuBar.add(new JMenu("Modbus"));
		modbus.setMnemonic(KeyEvent.VK_M);
		modbus.add(new RunAction(this, "Connect"));
		modbus.add(new WindowAction(this, "Disconnect", WindowAction.DISCONNECT));
		modbus.add(new WindowAction(this, "Poll", WindowAction.POLL));
		modbus.add(new SendAction(this, "Send"));
		menuBar.add(registerMenu);
		menuBar.add(editor.createMenu("Columns", KeyEvent.VK_C));
		JMenu help = menuBar.add(new JMenu("Help"));
		help.setMnemonic(KeyEvent.VK_H);
		help.add(new WindowAction(this, "Help on This Page", WindowAction.HELP));
		help.add(new ManualAction(this, "Manual"));

		FrameWindow frame = context.getFrame();
		frame.setTitle(info.getName() + " " + info.getVersion() + " - " + info.getDescription());
		// Closing the window ends the program.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setJMenuBar(menuBar);
		frame.getContentPane().add(navigation.getPanel(), BorderLayout.CENTER);
		frame.getContentPane().add(context.getMessagePanel(), BorderLayout.SOUTH);
		// Packed before it is shown, so the window opens at its preferred size in a place the
		// platform picks.
		frame.pack();
		frame.setLocationByPlatform(true);
		frame.setVisible(true);
		// Auto-connect runs only after the window is visible, still on the event thread.
		if (autoStart)
			runner.run();
	}
}
