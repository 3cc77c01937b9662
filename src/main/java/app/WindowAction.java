package app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * The main window's menu and popup actions that have no action class of their own.
 */
final class WindowAction extends AbstractAction implements Runnable
{
	/**
	 * These codes are the switch labels in run, so each one must be distinct.
	 */
	static final int CONNECT = 0;
	static final int DISCONNECT = 1;
	static final int POLL = 2;
	static final int LOAD = 3;
	static final int SAVE = 4;
	static final int EXIT = 5;
	static final int HELP = 6;
	/** The register actions follow in this order: add, delete, read, write. */
	static final int ADD = 7;
	static final int DELETE = 8;
	static final int READ = 9;
	static final int WRITE = 10;

	private final ModsakLauncher owner;
	private final int command;

	WindowAction(ModsakLauncher owner, String name, int command)
	{
		super(name);
		this.owner = owner;
		this.command = command;
	}

	public final void actionPerformed(ActionEvent event)
	{
		run();
	}

	/** Carry out the action; on the Swing event thread. */
	public final void run()
	{
		// The current register is read for every command; when it is null, Read and Write do
		// nothing.
		Register current = (Register) owner.registers.getCurrent().get();
		switch (command)
		{
		case CONNECT:
			owner.backend.connect();
			break;
		case DISCONNECT:
			owner.backend.disconnect();
			break;
		case POLL:
			owner.backend.poll();
			break;
		case LOAD:
			owner.configFiles.promptLoad();
			break;
		case SAVE:
			owner.configFiles.promptSave();
			break;
		case EXIT:
			// This ends the JVM, so the break that follows is never reached.
			System.exit(0);
			break;
		case HELP:
			Action help = owner.navigation.getCurrentAction();
			// Nothing happens when the current page has no help action.
			if (help != null)
				help.actionPerformed(null);
			break;
		case ADD:
			addRegister();
			break;
		case DELETE:
			owner.editor.deleteSelected(owner.context.getMessagePanel());
			break;
		case READ:
			if (current != null)
				owner.backend.readRegister(current.getAddress());
			break;
		case WRITE:
			if (current != null)
				owner.backend.writeRegister(current.getAddress());
			break;
		}
	}

	/** Ask for an address and add a register for it at the end of the table. */
	private void addRegister()
	{
		String text = JOptionPane.showInputDialog(owner.context.getFrame(), "Register address:",
			owner.info.getName() + ": Add Register", JOptionPane.QUESTION_MESSAGE);
		// A null result means the dialog was cancelled.
		if (text == null)
			return;
		try
		{
			// Spaces around the number are ignored before it is parsed.
			int address = Integer.parseInt(text.trim());
			owner.registers.add(new Register(owner.registers, address));
			owner.registers.endUpdate();
		}
		catch (NumberFormatException e)
		{
			owner.context.getMessagePanel().showError("Not a register address: " + text.trim());
		}
	}
}
