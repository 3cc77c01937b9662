package app;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import event.ChangeListener;
import event.Notifier;
import app.ui.ButtonPanel;
import app.ui.CheckBoxField;
import app.ui.ChoiceField;
import app.ui.FieldView;
import app.ui.FormControl;
import app.ui.FormPanel;
import app.ui.MessagePanel;
import app.ui.NumberField;
import app.ui.SwingHelper;

/** A panel showing the type of communication interface, and its settings. 
 */
public final class InterfacePanel implements FormControl
{
	/** The packet type tags */
	private static final String[] packetTypes =
		{"tcp", "rtu", "ascii", };

	/** The serial port names */
	private final String[] serialPortNames;

	/** The panel title */
	private final String title;

	/** The key for the action */
	private final String settingsKey;

	/** The change listeners */
	private final Notifier listeners;

	/** The context */
	private final UiContext context;

	/** The connection settings */
	final ConnectionSettings settings;

	/** The serial configuration. 
	* This is null if serial comms are not installed. */
	private final SerialInterface serialConfig;

	/** The message log */
	final MessagePanel logPanel;

	/** TCP Socket panel. */
	final TcpSocketPanel tcpPanel;

	/** UDP Socket panel. */
	final UdpSocketPanel udpPanel;

	/** Serial panel. */
	final SerialPanel serialPanel;

	/** The <i>active</i> IP or serial interface settings,
	 * which may differ from the settings in <i>settings</i>. */
	Object activeSettings;

	/** The active panel. */
	ConnectionPanel activePanel;

	/** The controlling field: interface type. */
	final FieldView interfaceTypeField;

	/** The controlling field: packet type. */
	final FieldView packetTypeField;

	/** The end-of-message timeout field. */
	final FieldView timeoutField;

	/** The 'always respond' field. */
	final FieldView responsesField;

	/** The apply changes button. */
	private final JButton applyButton;

	/** The reset button. */
	private final JButton resetButton;

	/** The label showing the title of the active interface panel. */
	final JLabel statusLabel;

	/** The card panel. */
	private final JPanel cardPanel;

	/** Flag indicating if this is a master. */
	private final boolean master;

	/** The main panel. */
	private final JPanel mainPanel;

	/** Construct.

	* @param fe1 The context.
	* @param p_master True for the interface to a master,
	* false for the interface to a slave.
	* @param ix1 The connection settings.
	* @param p_Title Not used; the default title is used.
	*/
	public InterfacePanel(UiContext fe1, boolean p_master,
		ConnectionSettings ix1, String p_Title)
	{
		// The title argument is ignored. Null selects the default, "Interface to Master" or
		// "Interface to Slave".
		this(fe1, p_master, ix1, null, "settings#interface_settings");
	}

	/** Construct.

	* @param p_AppContext The context.
	* @param p_master True for the interface to a master,
	* false for the interface to a slave.
	* @param p_ConnectionSettings The connection settings.
	* @param p_title The title, or null to use the default.
	* @param p_settingsKey The key of the panel action.
	*/
	private InterfacePanel(UiContext p_AppContext,
		boolean p_master, ConnectionSettings p_ConnectionSettings,
		String p_title, String p_settingsKey)
	{
		context = p_AppContext;
		master = p_master;
		settings = p_ConnectionSettings;
		listeners = new Notifier();
		title = p_title != null ? p_title : "Interface to "
			+ (master ? "Master" : "Slave");
		settingsKey = p_settingsKey;

		logPanel = new MessagePanel("interface-" + (master ? "M" : "S"),
			p_AppContext.getHelpManager());
		logPanel.addListener(new LogListener(this));

		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());

		JLabel headingLabel = SwingHelper.createTitleLabel(title);
		mainPanel.add(headingLabel, BorderLayout.NORTH);
		mainPanel.add(logPanel, BorderLayout.SOUTH);

		JPanel contentPanel = new JPanel();
		mainPanel.add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout());

		ButtonPanel buttonPanel = new ButtonPanel();
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);

		FormPanel formPanel = new FormPanel();
		contentPanel.add(formPanel, BorderLayout.CENTER);

		serialConfig = p_ConnectionSettings.getSerialInterface();
		// With no serial support the port list is empty rather than null, so the serial panel
		// still gets an array.
		serialPortNames = serialConfig == null ? new String[0]
			 : SerialInterface.getPortNames();
		tcpPanel = new TcpSocketPanel(p_AppContext, master, logPanel);
		udpPanel = new UdpSocketPanel(p_AppContext, master, logPanel);
		serialPanel = new SerialPanel(p_AppContext,
			serialPortNames, logPanel);
		// This is only a start state. loadSettings at the end of the constructor switches to the
		// stored interface.
		activePanel = tcpPanel;
		activeSettings = p_ConnectionSettings.getTcpSettings();

		{
			String[] tags0 = {"tcp", "udp", "serial", };
			String[] labels0 = {
				"TCP Socket", "UDP Socket",
				serialPanel.getTitle(), };
			interfaceTypeField = new ChoiceField(
				"Interface Type", tags0, labels0,
				p_ConnectionSettings.getInterfaceTag(), false);
			interfaceTypeField.setToolTip("Type of interface to device");
			interfaceTypeField.setMnemonic(KeyEvent.VK_I);
			interfaceTypeField.addListener(
				new InterfaceTypeListener(this));
		}
		// One listener is shared by the packet, timeout and responses fields and by all three
		// interface panels.
		InterfaceValueListener changeListener0 =
			new InterfaceValueListener(this);

		{
			String[] labels0 = {"TCP", "RTU", "ASCII", };
			packetTypeField = new ChoiceField("Packet Type", packetTypes,
				labels0, p_ConnectionSettings.getPacketTag(), false);
			packetTypeField.setToolTip("Type of packet");
			packetTypeField.setMnemonic(KeyEvent.VK_T);
			// Index 7 of "Packet Type" is the 'T' of "Type", which matches VK_T.
			packetTypeField.getLabel().setDisplayedMnemonicIndex(7);
			packetTypeField.addListener(changeListener0);
		}

		{
			// Timeouts are limited to 1 to 10000 milliseconds.
			int min = 1; // minimum timeout in milliseconds
			int max = 10000;
			timeoutField = new NumberField(logPanel, "EOM Timeout",
				min, max, p_ConnectionSettings.getEomTimeout());
			timeoutField.setToolTip("Timeout for end-of-message (in milliseconds)");
			timeoutField.setMnemonic(KeyEvent.VK_E);
			timeoutField.setMinWidth(10);
			timeoutField.addListener(changeListener0);
		}

		String responsesTooltip;
		{
			String label = master ? "Always Respond" : "Always Responds";
			responsesField = new CheckBoxField("Responses", label,
				p_ConnectionSettings.isAlwaysRespond());
			responsesTooltip = master
				 ? "Whether to send response to broadcast requests,"
				+ " and use exceptions 10/11"
				 : "Whether slave sends response to broadcast requests,"
				+ " and uses exceptions 10/11";
			responsesField.setToolTip(responsesTooltip);
			responsesField.setMnemonicAndIndex(KeyEvent.VK_A, 10);
			responsesField.addListener(changeListener0);
		}

		statusLabel = new JLabel("");

		cardPanel = new JPanel();
		cardPanel.setLayout(new CardLayout());
		// Card names must equal the interface tags, because applyInterfaceType shows the card
		// named by the selected tag.
		cardPanel.add(tcpPanel.getPanel(), "tcp");
		tcpPanel.addListener(changeListener0);
		cardPanel.add(udpPanel.getPanel(), "udp");
		udpPanel.addListener(changeListener0);
		cardPanel.add(serialPanel.getPanel(), "serial");
		serialPanel.addListener(changeListener0);

		formPanel.addField(interfaceTypeField);
		formPanel.addField(packetTypeField);
		{
			GridBagConstraints gbc = formPanel.nextConstraints();
			formPanel.add(timeoutField.getLabel(), gbc);
			gbc.gridx = 1;
			formPanel.add(timeoutField.getComponent(), gbc);
		}
		formPanel.addField(responsesField);
		formPanel.addRow(statusLabel, new JLabel());
		{
			GridBagConstraints gbc = formPanel.nextConstraints();
			gbc.gridwidth = 2;
			gbc.insets = new Insets(0, 0, 0, 0);
			formPanel.add(cardPanel, gbc);
		}

		ActionListener action;

		action = new InterfaceApplyListener(this);
		applyButton = buttonPanel.addButton("Apply",
			null, action);

		action = new ResetAction(this);
		resetButton = buttonPanel.addButton("Reset",
			null, action);
		resetButton.setMnemonic(KeyEvent.VK_R);

		buttonPanel.addButton(getAction());

		context.addListener(new ContextListener(this, master));
		settings.addChangeListener(
			new ContextListener(this, master));

		// This must come last: it sets every field and shows a card, so all fields and cards must
		// already exist.
		loadSettings();
	}

	/** Get the control's name. 
	* @return The name.
	*/
	public final String getName()
	{
		// The name depends only on the master flag, so one master and one slave panel get distinct
		// names.
		return master ? "master_interface" : "slave_interface";
	}

	/** Get the panel description. 
	@return The panel's description.
	*/
	public final String getDescription()
	{
		return title;
	}

	/** Get the panel action.
	@return The action.
	*/
	public final Action getAction()
	{
		return context.getHelpAction(settingsKey);
	}

	/** Get the panel button.
	@return The apply button.
	*/
	public final JButton getButton()
	{
		return applyButton;
	}

	/** Get the help identifier. 
	* @return Always null.
	*/
	public final String getHelpId()
	{
		return null;
	}

	/** Reload the data. Does nothing. */
	public final void refresh()
	{
	}

	/** Check if there are unapplied changes.
	* @return True if so, or false if not.
	*/
	public final boolean hasPendingChanges()
	{
		return hasChanges();
	}

	/** Get the error state of the message panel.
	* @return The message panel's error state.
	*/
	public final boolean hasError()
	{
		// The page's error state is the message panel's.
		return logPanel.isBusy();
	}

	/** Update the panel when the interface type has changed. */
	final void applyInterfaceType()
	{
		// Selecting serial is refused when serial comms are missing or no ports exist. The field
		// then reverts to the stored interface; a stored serial interface is replaced by tcp.
		String type0 = (String) interfaceTypeField.get();
		// Clearing first means the log holds only messages from this change.
		logPanel.clear();
		if (type0.equals("serial"))
		{
			if (serialConfig == null)
			{
				String message = "Serial comms package not installed";
				logPanel.showError(message);
				// Revert to the stored interface. If that is serial too, use tcp so the refused
				// choice is not restored.
				String tag0 = settings.getInterfaceTag();
				interfaceTypeField.set(tag0.equals("serial") ? "tcp" : tag0);
				if (!tag0.equals("serial"))
					return;
				type0 = "tcp";
			}
			else if (serialPortNames.length == 0)
			{
				String message = "No serial ports available";
				logPanel.showError(message);
				String tag0 = settings.getInterfaceTag();
				interfaceTypeField.set(tag0.equals("serial") ? "tcp" : tag0);
				if (!tag0.equals("serial"))
					return;
				type0 = "tcp";
			}
		}

		// update internal values
		CardLayout cardLayout = (CardLayout) cardPanel.getLayout();
		cardLayout.show(cardPanel, type0);
		// Each interface type resets the packet type and responses to its defaults: tcp packets
		// with responses for sockets, rtu without them for serial. This overwrites any edits made
		// to those fields.
		if (type0.equals("tcp"))
		{
			activePanel = tcpPanel;
			activeSettings = settings.getTcpSettings();
			responsesField.set(true);
			packetTypeField.set("tcp");
		}
		else if (type0.equals("udp"))
		{
			activePanel = udpPanel;
			activeSettings = settings.getUdpSettings();
			responsesField.set(true);
			packetTypeField.set("tcp");
		}
		else
		{
			activePanel = serialPanel;
			activeSettings = settings.getSerialSettings();
			responsesField.set(false);
			packetTypeField.set("rtu");
		}

		String label0 = activePanel.getTitle() + ":";
		statusLabel.setText(label0);
		// The panel loads the stored settings for the new interface, so unapplied edits made on
		// the previous panel are lost.
		activePanel.loadSettings(activeSettings);
		// The settings switch interface at once, before Apply is pressed.
		settings.setInterfaceTag(type0);
	}

	/** Set the enabled and focusable flags of the buttons. */
	final void setButtonsEnabled(boolean value)
	{
		SwingHelper.setEnabledAndFocusable(applyButton, value);
		SwingHelper.setEnabledAndFocusable(resetButton, value);
		// Listeners are told so they can re-check hasPendingChanges and hasError.
		fireChanged();
	}

	/** Reset the fields from the settings. 
	 * This is called:
	 * <ul>
	 * <li>By the constructor
	 * <li>By the event processor for the context
	 * </ul>
	*/
	final void loadSettings()
	{
		logPanel.clear();

		interfaceTypeField.set(settings.getInterfaceTag());
		applyInterfaceType();
		// These are set after applyInterfaceType so the stored packet type and responses replace
		// the defaults it applies.
		packetTypeField.set(settings.getPacketTag());
		timeoutField.set(settings.getEomTimeout());
		responsesField.set(settings.isAlwaysRespond());
		// The fields now match the settings, so there is nothing to apply or reset.
		setButtonsEnabled(false);
	}

	/** Check if the interface settings have changed.
	@return True if contents have changed, or false if not.
	*/
	final boolean hasChanges()
	{
		// Tags are compared as strings. The active panel is only compared with its own settings.
		if (!settings.getInterfaceTag().equals(interfaceTypeField.get()))
			return true;
		if (!settings.getPacketTag().equals(packetTypeField.get()))
			return true;
		if (timeoutField.differsFrom(settings.getEomTimeout()))
			return true;
		if (responsesField.differsFrom(settings.isAlwaysRespond()))
			return true;
		if (activePanel.isChanged(activeSettings))
			return true;
		return false;
	}

	/** Check if all fields and the active panel hold valid values.
	@return True if so, or false if not.
	*/
	final boolean validateFields()
	{
		if (interfaceTypeField.isValid() && packetTypeField.isValid()
			&& timeoutField.isValid() && responsesField.isValid())
		{
			// The active panel is checked only after all four fields pass.
			if (!activePanel.isValid())
				return false;
			return true;
		}
		return false;
	}

	/** Copy the field values to the settings, and disable the buttons. */
	final void applySettings()
	{
		settings.setInterfaceTag((String) interfaceTypeField.get());
		settings.setPacketTag((String) packetTypeField.get());
		settings.setEomTimeout(((Integer) timeoutField.get()).intValue());
		settings.setAlwaysRespond(((Boolean) responsesField.get()).booleanValue());
		// The active panel is saved before notifyChanged, so listeners see the complete new state.
		activePanel.saveSettings(activeSettings);
		settings.notifyChanged();
		setButtonsEnabled(false);
	}

	/** Notify the listeners of a change. */
	final void fireChanged()
	{
		// Listeners get this panel as the source.
		listeners.fire(this, false);
	}

	/** Add a listener. 
	@param listener0 the listener to add
	*/
	public final void addListener(ChangeListener listener0)
	{
		listeners.addListener(listener0);
	}

	/** Get a visual component for the panel.
	@return The component
	*/
	public final JComponent getComponent()
	{
		return mainPanel;
	}
}
