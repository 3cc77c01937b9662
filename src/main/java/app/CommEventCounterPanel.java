package app;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

import event.ChangeListener;
import event.Notifier;
import event.ThreadChecker;
import app.ui.CheckBoxField;
import app.ui.FieldView;
import app.ui.MessagePanel;
import app.ui.NumberField;
import app.ui.SwingHelper;
import app.protocol.ProtocolException;

/**
 * Manual command panel for modbus function GetCommEventCounter.
 */
public final class CommEventCounterPanel implements FunctionPanel
{
	/**
	 * Fire change events.
	 */
	final Notifier listeners;

	// panel components
	private final JPanel panel;
	/**
	 * All result fields are FieldView so setEditable and setRequest can treat them alike; the
	 * expected fields stay null while compareEnabled is false.
	 */
	private final FieldView slaveIdField;
	private final FieldView receivedDataField;
	private final FieldView statusField;
	private final FieldView eventCountField;
	private final FieldView expectedStatusField;
	private final FieldView expectedEventCountField;
	private final JLabel expectedStatusLabel;
	private final JLabel expectedEventCountLabel;

	// whether compare fields are enabled (currently, they are not)
	private final boolean compareEnabled;

	// log panel
	private final MessagePanel log;

	private final Session connectionSettings;

	/**
	 * The most recent error received.
	 */
	private ProtocolException lastError;

	public CommEventCounterPanel(final UiContext functions,
			final Session connectionSettings,
			final MessagePanel log, final boolean compare)
	{
		// Builds Swing components, so it must run on the thread ThreadChecker accepts.
		ThreadChecker.check();

		this.connectionSettings = connectionSettings;
		this.log = log;
		// The compare argument is ignored; with compareEnabled fixed at false, every
		// expected-field access below is skipped and those fields can stay null.
		this.compareEnabled = false;

		listeners = new Notifier();
		lastError = null;

		panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c;
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0;
		c.weighty = 0;
		// One constraints object is reused for every cell, so each add changes only gridx, gridy
		// or gridwidth and relies on earlier values carrying over.
		c.insets = new Insets(3, 5, 3, 5);
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;

		// title
		final JLabel title = SwingHelper.createTitleLabel(getTitle(), 16);
		// The title spans the label, value and expected columns.
		c.gridwidth = 3;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(title, c);
		c.gridy++;

		// slave id
		final int slaveId;
		{
			// A stored slave ID of 0 is shown as 1 because the field only accepts 1 to 255.
			slaveId = ((Integer) connectionSettings.getOptions().getSlaveId().get()).intValue();
			slaveIdField = new NumberField(log, "Slave ID", 1, 255,
					slaveId == 0 ? 1 : slaveId);
		}
		slaveIdField.setToolTip("Slave identifier");
		slaveIdField.setMinWidth(4);
		slaveIdField.setMnemonic(KeyEvent.VK_I);
		slaveIdField.setFocusable(true);
		// gridwidth was 3 for the title and must drop back to 1 before the field rows.
		c.gridwidth = 1;
		c.gridx = 0;
		panel.add(slaveIdField.getLabel(), c);
		c.gridx = 1;
		panel.add(slaveIdField.getComponent(), c);
		c.gridy++;

		// received data
		{
			// Built and wired to the listener but never added to the panel, so it is not visible.
			receivedDataField = new CheckBoxField("Received Data", "Check", true);
		}
		receivedDataField.setToolTip("Whether to compare expected and actual received data");
		receivedDataField.setFocusable(true);

		// status, expected status
		{
			// Read-only result fields; setMinWidth(8) differs from the slave ID's 4 so larger response
			// values fit.
			statusField = new NumberField(log, "Status");
			statusField.setFocusable(false);
			statusField.setToolTip("Status received in response");
			statusField.setMinWidth(8);
			eventCountField = new NumberField(log, "Event Count");
			eventCountField.setFocusable(false);
			eventCountField.setToolTip("Event count received in response");
			eventCountField.setMinWidth(8);
			expectedStatusLabel = null;
			expectedEventCountLabel = null;
			expectedStatusField = null;
			expectedEventCountField = null;
		}
		c.gridx = 0;
		panel.add(statusField.getLabel(), c);
		c.gridx = 1;
		panel.add(statusField.getComponent(), c);
		c.gridy++;

		// eventCount, expected eventCount
		c.gridx = 0;
		panel.add(eventCountField.getLabel(), c);
		c.gridx = 1;
		panel.add(eventCountField.getComponent(), c);
		c.gridy++;

		// Only the editable inputs are listened to; the result fields change only through
		// setResponse.
		final CommEventCounterFieldListener listener = new CommEventCounterFieldListener(this);
		slaveIdField.addListener(listener);
		receivedDataField.addListener(listener);
	}

	/* (non-Javadoc)
	 * @see app.FunctionPanel#getPanel()
	 */
	public JPanel getPanel()
	{
		return panel;
	}

	/* (non-Javadoc)
	 * @see app.FunctionPanel#getTitle()
	 */
	public String getTitle()
	{
		return "11 Get Comm Event Counter";
	}

	/* (non-Javadoc)
	 * @see app.FunctionPanel#getCommandId()
	 */
	public String getCommandId()
	{
		return "cmd_11";
	}

	/* (non-Javadoc)
	 * @see app.FunctionPanel#getShortName()
	 */
	public String getShortName()
	{
		return "11 Get Event Counter";
	}

	/* (non-Javadoc)
	 * @see app.FunctionPanel#setEditable(boolean)
	 */
	public void setEditable(boolean enabled)
	{
		slaveIdField.setEnabled(enabled);
		receivedDataField.setEnabled(enabled);
		statusField.setEnabled(enabled);
		eventCountField.setEnabled(enabled);
		// The expected fields exist only when compareEnabled is true; otherwise they are null.
		if (compareEnabled)
		{
			expectedStatusField.setEnabled(enabled);
			expectedEventCountField.setEnabled(enabled);
		}
	}

	/* (non-Javadoc)
	 * @see app.FunctionPanel#isValid()
	 */
	public boolean isValid()
	{
		ThreadChecker.check();
		// Commit each field in order and stop at the first invalid value so its error stays
		// visible.
		if (!slaveIdField.isValid())
			return false;
		if (!receivedDataField.isValid())
			return false;
		return true;
	}

	/**
	 * Set the slave ID; 0 is replaced by 1.
	 * @param slaveId slave ID
	 */
	public void setSlaveId(int slaveId)
	{
		// 0 becomes 1, matching the constructor and the field's 1..255 range.
		slaveId = slaveId == 0 ? 1 : slaveId;
		slaveIdField.set(slaveId);
	}

	/**
	 * Set the current state from a new request.
	 * @param requestState request to set
	 */
	public void setRequest(final Request requestState)
	{
		Response response;

		// With no command, reset to the configured slave ID (0 shown as 1), data checking on and
		// empty results.
		if (requestState == null)
		{
			final int slaveId;
			{
				slaveId = ((Integer) connectionSettings.getOptions().getSlaveId().get()).intValue();
			}
			slaveIdField.set(slaveId == 0 ? 1 : slaveId);
			receivedDataField.set(true);
			setResponse(null);
			setExpectedResponse(null);
		}
		else
		{
			// The cast throws ClassCastException if a command of another type is passed.
			final CommEventCounterCommand gsr = (CommEventCounterCommand) requestState;
			slaveIdField.set(gsr.getSlaveId());
			receivedDataField.set(gsr.isCheckData());
			response = gsr.getResponse();
			setResponse(response);
			response = gsr.getExpectedResponse();
			setExpectedResponse(response);
		}
	}

	/**
	 * Set actual response and compare against expected response.
	 * @param rspin actual response to set
	 */
	public void setResponse(final Response rspin)
	{
		// null clears the results to 0 with the inactive background and forgets the last error.
		if (rspin == null)
		{
			statusField.set(0);
			eventCountField.set(0);
			statusField.setBackground(SwingHelper.INACTIVE_BACKGROUND);
			eventCountField.setBackground(SwingHelper.INACTIVE_BACKGROUND);
			lastError = null;
		}
		else
		{
			final CommEventCounterResponse rsp = (CommEventCounterResponse) rspin;

			statusField.set(rsp.getStatus());
			eventCountField.set(rsp.getEventCount());
			// Compare the values after they are stored in the fields, so the comparison uses what
			// is displayed.
			if (compareEnabled)
			{
				final int data1 = (Integer) statusField.get();
				final int data2 = (Integer) expectedStatusField.get();
				statusField.setBackground(data1 != data2 ?
						SwingHelper.ERROR_BACKGROUND : SwingHelper.INACTIVE_BACKGROUND);
				final int data3 = (Integer) eventCountField.get();
				final int data4 = (Integer) expectedEventCountField.get();
				eventCountField.setBackground(data3 != data4 ?
						SwingHelper.ERROR_BACKGROUND : SwingHelper.INACTIVE_BACKGROUND);
			}

			// The error is kept so createRequest can include it in the next command.
			lastError = rspin.getError();
			if (lastError != null)
				log.showThrowable(lastError);
		}
	}

	/**
	 * Does nothing while compareEnabled is false, since the expected fields are then null.
	 */
	private void setExpectedResponse(final Response rspin)
	{
		if (compareEnabled)
		{
			if (rspin == null)
			{
				expectedStatusField.set(0);
				expectedEventCountField.set(0);
			}
			else
			{
				final CommEventCounterResponse rsp = (CommEventCounterResponse) rspin;

				expectedStatusField.set(rsp.getStatus());
				expectedEventCountField.set(rsp.getEventCount());
			}
		}
	}

	/**
	 * Add a listener for state changes.
	 * @param listener listener to add
	 */
	public void addListener(final ChangeListener listener)
	{
		listeners.addListener(listener);
	}

	/**
	 * Build a new request with current data.
	 * @param description parameter description
	 * @return new request
	 */
	public Request createRequest(final String description)
	{
		// Copies the displayed results and the last error into the new command; the fields must
		// hold valid Integer and Boolean values, or the casts throw.
		return new CommEventCounterCommand(description, (Integer) slaveIdField.get(),
				(Boolean) receivedDataField.get(), lastError, (Integer) statusField.get(),
				(Integer) eventCountField.get());
	}
}
