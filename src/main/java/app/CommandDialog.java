package app;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import app.ui.ButtonPanel;
import app.ui.FormPanel;
import app.ui.MessagePanel;
import app.ui.TextEntry;

/**
 * Asks for the name to keep a command under; a name already kept is refused.
 */
final class CommandDialog implements ActionListener
{
	final JButton acceptButton;
	final MessagePanel messages;
	private final JDialog dialog;
	private final TextEntry nameField;
	private String name;

	/**
	 * @param parent the component the dialog is shown over
	 * @param commands the commands kept so far
	 */
	CommandDialog(Component parent, CommandList commands)
	{
		dialog = new JDialog(SwingUtilities.getWindowAncestor(parent), "Keep Command",
			Dialog.ModalityType.APPLICATION_MODAL);
		messages = new MessagePanel("Keep Command");
		nameField = new TextEntry(messages, "Name");
		nameField.setToolTip("Name to keep the command under");
		nameField.setMinWidth(20);
		nameField.setVerifier(new CommandNameValidator(this, commands));
		FormPanel form = new FormPanel();
		form.addField(nameField);
		dialog.getContentPane().add(form, BorderLayout.NORTH);
		dialog.getContentPane().add(messages, BorderLayout.CENTER);
		ButtonPanel buttons = new ButtonPanel();
		acceptButton = buttons.addButton("OK", "Keep the command under this name", this);
		acceptButton.setEnabled(false);
		buttons.addButton("Cancel", null, this);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
	}

	/**
	 * Shows the dialog until the user accepts a name or cancels.
	 * @return the name accepted, or null
	 */
	final String ask()
	{
		name = null;
		dialog.setVisible(true);
		return name;
	}

	public final void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == acceptButton)
		{
			if (!nameField.isValid())
				return;
			name = (String) nameField.get();
		}
		dialog.dispose();
	}
}
