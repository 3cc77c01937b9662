package app;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;

import event.ChangeListener;
import app.ui.FieldBase;
import app.ui.SwingHelper;

/** A field to select a saved command.
*/
public final class CommandSelector extends FieldBase
{
	/** The owner of this field. */
	final CommandController owner;

	/** The command selection field. */
	private JComboBox commandBox;

	/** Construct.

	* @param target The command panel holding the commands.
	* @param unused Not used.
	*/
	private CommandSelector(CommandController target,
		byte unused)
	{
		super();
		owner = target;

		commandBox = new JComboBox(target.commands);
		init(commandBox, "Command");

		// The width is fixed at 20 text columns, keeping the combo's own preferred height.
		Dimension size0 = commandBox.getPreferredSize();
		int width0 = SwingHelper.columnsWidth(20);
		commandBox.setPreferredSize(new Dimension(width0, size0.height));

		ListCellRenderer oldRenderer = commandBox.getRenderer();
		// The existing renderer is wrapped, not replaced, so its default look is kept.
		commandBox.setRenderer(new CommandRenderer(this, oldRenderer, target));

		setToolTip("Select saved Modbus command");
		setMnemonic(KeyEvent.VK_C);
	}

	/** Construct.

	* @param target The command panel holding the commands.
	*/
	CommandSelector(CommandController target)
	{
		this(target, (byte) 0);
	}

	/** Add a change listener to be notified of changes. 
	* @param listener0 The listener to add
	*/
	@Override
	public final void addListener(ChangeListener listener0)
	{
		// Listeners attach to the panel's command value, not the combo box, so they hear every
		// change of that value.
		owner.command.addListener(listener0);
	}

	/** Get the value.
	* @return The value
	*/
	public final Request get()
	{
		// The value lives in the owner's command field. This field holds no copy.
		return (Request) owner.command.get();
	}

	/** Set the value. 
	* @param value0 The command
	*/
	public final void set(Object value0)
	{
		owner.command.set((Request) value0);
	}

}
