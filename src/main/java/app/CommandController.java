package app;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import event.ChangeEvent;
import event.ChangeListener;
import event.Notifier;
import event.ThreadChecker;
import app.protocol.Transport;
import app.ui.ButtonPanel;
import app.ui.MessagePanel;
import uk.co.norrotec.util.Observable;
import uk.co.norrotec.util.ObservableHolder;

/**
 * The command area: a tab for each Modbus function page, the saved commands above them and the
 * Send and Poll buttons below. Send validates the page shown and sends its request through the
 * master connection; the response is shown on the page and its time in the status bar.
 */
public final class CommandController
	implements ActionListener, ChangeListener, javax.swing.event.ChangeListener
{
	/** The page shown. */
	FunctionPanel commandPanel;
	/** Passed to each request. */
	final ModbusOptions options;
	/** The status bar. */
	final MessagePanel statusPanel;
	/** The backend whose master connection sends the requests. */
	final ModbusBackend backend;
	/** The configured slave ID, copied into the page shown. */
	final Observable slaveId;
	/** Told when the slave ID is copied. */
	final Notifier listeners;
	/** The saved commands. */
	final CommandList commands;
	/** The saved command picked, or null. */
	final Observable command;
	/** Whether the page was edited since a saved command was picked. */
	boolean modified;

	private final JPanel panel;
	private final JTabbedPane tabs;
	private final FunctionPanel[] pages;
	private final CommandSelector selector;
	private final JButton keepButton;
	private final ClearAllAction clearAllAction;

	/**
	 * Must be called on the Swing event thread.
	 * @param context the main window
	 * @param session the settings: options, register format and slave ID
	 * @param backend sends the requests
	 */
	public CommandController(UiContext context, Session session, ModbusBackend backend)
	{
		ThreadChecker.check();
		options = session.getOptions();
		statusPanel = context.getMessagePanel();
		this.backend = backend;
		slaveId = options.getSlaveId();
		listeners = new Notifier();
		commands = session.getCommands();
		command = new ObservableHolder();

		// This order is the tab order, and pages[0] is the page shown first.
		pages = new FunctionPanel[] {
			new ReadWriteRegistersPanel(context, session, statusPanel, false),
			new DiagnosticsPanel(context, session, statusPanel, false),
			new CommEventCounterPanel(context, session, statusPanel, false),
			new CustomCommandPanel(context, session, statusPanel, false),
		};
		tabs = new JTabbedPane();
		for (int i = 0; i < pages.length; i++)
		{
			tabs.addTab(pages[i].getShortName(), null, pages[i].getPanel(), pages[i].getTitle());
			// Edits on every page reach onEvent, which marks the command modified.
			pages[i].addListener(this);
		}
		commandPanel = pages[0];
		// Added after the tabs are filled. Adding the first tab selects it and fires a change,
		// which would otherwise run stateChanged before commandPanel is set.
		tabs.addChangeListener(this);

		selector = new CommandSelector(this);
		((JComboBox) selector.getComponent()).addActionListener(this);
		ButtonPanel savedBar = new ButtonPanel();
		savedBar.add(selector.getLabel());
		savedBar.add(selector.getComponent());
		keepButton = savedBar.addButton("Keep...", "Keep the command shown under a name", this);
		clearAllAction = new ClearAllAction(this, "Clear All");
		savedBar.addButton(clearAllAction).setToolTipText("Forget all saved commands");

		ButtonPanel sendBar = new ButtonPanel();
		sendBar.addButton("Send", "Send the command shown", new SendActionListener(this));
		sendBar.addButton("Poll", "Read and write the register table once",
			new PollActionListener(this));

		panel = new JPanel(new BorderLayout());
		panel.add(savedBar, BorderLayout.NORTH);
		panel.add(tabs, BorderLayout.CENTER);
		panel.add(sendBar, BorderLayout.SOUTH);

		// Registered after the panels exist, since both listeners act on the pages and the
		// selector.
		command.addListener(new ReloadListener(this));
		slaveId.addListener(new CommandSlaveIdListener(this));
		update();
	}

	/**
	 * @return the panel that a window shows
	 */
	public final JPanel getPanel()
	{
		return panel;
	}

	/**
	 * @return the saved commands, in a new array
	 */
	final Request[] getCommands()
	{
		// A new array, so callers are not affected by later changes to the list.
		Request[] list = new Request[commands.getSize()];
		for (int i = 0; i < list.length; i++)
			list[i] = commands.getElementAt(i);
		return list;
	}

	/**
	 * Keeps the request of the page shown under a name, and picks it.
	 * @param name a name not kept yet
	 */
	final void keep(String name)
	{
		Request request = commandPanel.createRequest(name);
		commands.addElement(request);
		command.set(request);
		update();
	}

	/**
	 * Shows the state of the saved commands.
	 */
	final void update()
	{
		clearAllAction.setEnabled(commands.getSize() > 0);
		selector.getComponent().repaint();
	}

	/**
	 * Shows the saved command picked on its page.
	 */
	final void reload()
	{
		Request request = (Request) command.get();
		// The combo box follows the command picked, even when it is null.
		commands.setSelectedItem(request);
		if (request == null)
			return;
		for (int i = 0; i < pages.length; i++)
		{
			// Matched on the command name. A request whose name no page has selects no tab and
			// loads nothing.
			if (pages[i].getCommandId().equals(request.getCommandName()))
			{
				tabs.setSelectedIndex(i);
				pages[i].setRequest(request);
			}
		}
		// Reset after loading, so a loaded command counts as unedited.
		modified = false;
		update();
	}

	/**
	 * Sends a request through the master connection.
	 */
	static void sendRequest(CommandController owner, Request request)
	{
		Transport transport = owner.backend.getConnection();
		// null means there is no master connection: the error is shown and nothing is sent.
		if (transport == null)
		{
			owner.statusPanel.showError("I100", "Connection closed");
			return;
		}
		// Cleared first so an earlier error does not stay next to the new message.
		owner.statusPanel.clear();
		owner.statusPanel.showInfo("Sending " + owner.commandPanel.getShortName() + " ...");
		owner.backend.sendCommand(new TimedRequestTask(owner, request, transport));
	}

	/**
	 * Reads and writes the register table once.
	 */
	static void pollNow(CommandController owner)
	{
		owner.backend.poll();
	}

	/**
	 * A saved command picked in the selector, or the Keep button.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		// Any source but the Keep button is the selector.
		if (e.getSource() != keepButton)
		{
			// Picking the command picked before shows it again.
			if (commands.getSelectedItem() == command.get())
				reload();
			else
				command.set(commands.getSelectedItem());
			return;
		}
		// An invalid page is not kept, and no dialog is shown.
		if (!commandPanel.isValid())
			return;
		String name = new CommandDialog(panel, commands).ask();
		// null means the dialog was cancelled.
		if (name != null)
			keep(name);
	}

	/**
	 * An edit on a page.
	 */
	public final void onEvent(ChangeEvent e)
	{
		modified = true;
		update();
	}

	/**
	 * Another tab picked: it shows the configured slave ID.
	 */
	public final void stateChanged(javax.swing.event.ChangeEvent e)
	{
		// Tabs were added in the order of pages, so the tab index picks the page.
		commandPanel = pages[tabs.getSelectedIndex()];
		// Run directly, on the event thread that delivered the tab change.
		new CopySlaveIdTask(this).run();
	}
}
