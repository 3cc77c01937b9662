package app;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * The address, count and type fields of a register request and the buttons that act on them. The
 * fields are enabled while the backend sends requests, the buttons only while the fields also
 * hold a request.
 */
final class ControlPanel
{
	final JTextField addressField;
	final JTextField countField;
	final JComboBox typeField;
	private final JButton[] buttons;

	/**
	 * The backend's status reaches the panel through a {@link ModeChangeListener}, on the Swing
	 * event thread.
	 */
	ControlPanel(JTextField addressField, JTextField countField, JComboBox typeField,
		JButton[] buttons)
	{
		this.addressField = addressField;
		this.countField = countField;
		this.typeField = typeField;
		this.buttons = buttons;
	}

	/**
	 * @return whether an address and a count are typed and a type is picked
	 */
	final boolean isReady()
	{
		// Only blankness is checked, so any non-blank text passes, even text that is not a number.
		return addressField.getText().trim().length() > 0
			&& countField.getText().trim().length() > 0 && typeField.getSelectedItem() != null;
	}

	/**
	 * Sets every button to the same state. The fields are left as they are.
	 */
	static void updateEnabled(ControlPanel panel, boolean enabled)
	{
		for (int i = 0; i < panel.buttons.length; i++)
			panel.buttons[i].setEnabled(enabled);
	}
}
