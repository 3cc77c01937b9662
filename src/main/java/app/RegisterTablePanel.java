package app;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.table.TableCellEditor;

import event.ThreadChecker;
import app.ui.ColumnVisibilityModel;
import app.ui.EditTable;
import app.ui.MessagePanel;
import app.ui.SwingHelper;
import app.ui.TableTextEditor;
import app.ui.ValueFormatter;
import uk.co.norrotec.util.FormatException;
import uk.co.norrotec.util.Observable;
import uk.co.norrotec.util.Unit;

/** The panel used to display the tester register table. */
public class RegisterTablePanel implements ValueFormatter
{
	/** The data types. 
	Keep in sync with dataTypeLabels and dataTypeDescriptions. */
	Unit[] dataTypes =
	{
		Unit.int1, Unit.int8, Unit.int16,
		Unit.int32, Unit.int64, Unit.float32,
		Unit.float64,
	};

	/** The data type labels. */
	String[] dataTypeLabels =
	{
		"Discrete", "Int 8", "Int 16", "Int 32", "Int 64",
		"Float 32", "Float 64", 
	};

	/** The value descriptions */
	private String[] dataTypeDescriptions =
	{
		"Coil/Discrete-Input", "Integer 8-bit", 
		"Integer 16-bit", "Integer 32-bit", "Integer 64-bit", 
		"Floating-point 32-bit", "Floating-point 64-bit", 
	};

	/** The register field column specifications. */
	final ArrayList columns;

	/** The register data column for the data type. */
	ColumnSpec typeColumn;

	/** The tester register value store. */
	private final RegisterStore registers;

	/** The table's column model. */
	private final ColumnVisibilityModel columnModel;

	/** The JTable table. */
	final JTable table;

	/** The table model. */
	private final RegisterTableAdapter tableModel;

	/** The scroll pane that contains the table. */
	private final JScrollPane scrollPane;

	/** The currently selected list item. */
	final Observable currentRegister;

	/** The message panel. */
	final MessagePanel status;

	/** The value registry. */
	final ValueRegistry registry;

	/** Construct a list panel. 
	* @param context The application context.
	* @param status0 The status panel, used to display error messages.
	* @param registers0 The store of my registers.
	* @param registry0 The value registry.
	* @param popupMenu The popup menu that appears
	* when the user right-clicks in the table.
	*/
	public RegisterTablePanel(UiContext context,
		MessagePanel status0, RegisterStore registers0,
		ValueRegistry registry0, JPopupMenu popupMenu)
	{
		ThreadChecker.check();
		status = status0;
		registers = registers0;
		registry = registry0;
		currentRegister = registers.getCurrent();

		tableModel = new RegisterTableAdapter(this, registers);

		ArrayList list0 = new ArrayList();
		{
			ColumnSpec spec;
			// Indexes 0 to 8 must follow the table model's column order. Unit, Offset and Scale
			// start hidden.
			spec = new ColumnSpec(this,
				0, "address", "Address", 
				KeyEvent.VK_A, 10, SwingConstants.RIGHT, 
				null, String.class, false, true);
			list0.add(spec);

			spec = new ColumnSpec(this,
				1, "name", "Name", 
				KeyEvent.VK_N, 20, SwingConstants.LEFT, 
				null, String.class, true, true);
			list0.add(spec);

			// One editor instance serves the Value, Offset and Scale columns. It uses this panel
			// as its formatter.
			TableTextEditor editor0 =
				new TableTextEditor(null);
			editor0.setFormatter(this);
			spec = new ColumnSpec(this,
				2, "value", "Value", 
				KeyEvent.VK_V, 17, SwingConstants.RIGHT,
				editor0, String.class, true, true);
			list0.add(spec);

			spec = new ColumnSpec(this,
				3, "unit", "Unit", 
				KeyEvent.VK_U, 10, SwingConstants.LEFT,
				null, String.class, true, false);
			list0.add(spec);

			// The combo labels must stay in the same order as dataTypes and dataTypeDescriptions.
			JComboBox dataTypeBox = new JComboBox(dataTypeLabels);
			SwingHelper.addComboRenderer(dataTypeBox, dataTypeDescriptions);
			typeColumn = new ColumnSpec(this,
				4, "type", "Type", 
				KeyEvent.VK_T, 10, SwingConstants.CENTER,
				new DefaultCellEditor(dataTypeBox), String.class,
				true, true);
			list0.add(typeColumn);

			spec = new ColumnSpec(this,
				5, "radix", "Radix", 
				KeyEvent.VK_R, 6, SwingConstants.CENTER,
				new DefaultCellEditor(
					(JComboBox) new RadixSelector(true).getComponent()),
					String.class, true, true);
			list0.add(spec);

			spec = new ColumnSpec(this,
				6, "offset", "Offset", 
				KeyEvent.VK_O, 17, SwingConstants.RIGHT, 
				editor0, String.class, true, false);
			list0.add(spec);

			spec = new ColumnSpec(this,
				7, "scale", "Scale", 
				KeyEvent.VK_S, 17, SwingConstants.RIGHT, 
				editor0, String.class, true, false);
			list0.add(spec);

			spec = new ColumnSpec(this,
				8, "writable", "Write", 
				KeyEvent.VK_W, 5, SwingConstants.LEFT,
				null, Boolean.class, true, true);
			list0.add(spec);

		}
		columns = list0;

		// This needs the columns list assigned first, because it iterates it.
		columnModel = createColumnModel();
		table = new EditTable(tableModel, columnModel);
		table.setPreferredScrollableViewportSize(new Dimension(650, 400));
		scrollPane = new JScrollPane(table);

		{
			ListSelectionModel listSelectionModel0 =
				table.getSelectionModel();
			listSelectionModel0.addListSelectionListener(
				new SelectionListener(this, registers));
		}

		currentRegister.addListener(new ListChangeListener(this, registers));

		MouseListener popupListener = new PopupMouseListener(this, popupMenu);
		scrollPane.addMouseListener(popupListener);
		table.addMouseListener(popupListener);

		Action action = new PopupAction(this, popupMenu);
		// Shift+F10 and the context-menu key share one binding name and one action.
		SwingHelper.bindKey(table, "popup",
			KeyEvent.VK_F10, KeyEvent.SHIFT_MASK, action);
		SwingHelper.bindKey(table, "popup",
			KeyEvent.VK_CONTEXT_MENU, 0, action);

		context.addListener(new ContextResetListener(this));

		// Polling and the slave change values on other threads, so the values are shown afresh
		// twice a second.
		new Timer(500, new RefreshActionListener(this)).start();
	}

	/** Get the component associated with the panel's contents. 
	@return the scroll pane
	*/
	public final JComponent getComponent()
	{
		return scrollPane; 
	}

	/** Show the registers' values afresh, keeping the selection and any edit.
	* @param panel The panel.
	*/
	static void refresh(RegisterTablePanel panel)
	{
		int count = panel.tableModel.getRowCount();
		if (count > 0)
			panel.tableModel.fireTableRowsUpdated(0, count - 1);
	}

	/** Move a register one row up, keeping it current.
	* @param panel The panel.
	* @param row The number, counting from 1, of the register's row.
	*/
	static void moveRow(RegisterTablePanel panel, int row)
	{
		if (row < 2)
			return;
		Register register0 = panel.registers.get(row - 1);
		panel.registers.move(register0, row - 2);
		panel.registers.endUpdate();
		panel.currentRegister.set(register0);
	}

	/** Create a column model.

	@return the column model
	*/
	private ColumnVisibilityModel createColumnModel()
	{
		ColumnVisibilityModel model0 = new ColumnVisibilityModel();

		for (Iterator it = columns.iterator(); it.hasNext();)
		{
			ColumnSpec spec = (ColumnSpec) it.next();
			model0.addColumn(spec.tableColumn);
			model0.setColumnVisible(spec.tableColumn, spec.visible);
			Observable item0 = registry.get(spec.name);
			item0.addListener(new ColumnValueListener(
				this, model0, spec, item0));
		}
		return model0;
	}

	/** Verify a value before it is written.
	* @param text The text being edited.
	* @param registerIndex The index of the edited register.
	* @param columnIndex The index of the edited column.
	* @param typing True while the user is still typing.
	* @return null if an error occurred, or the value
	* that should be set (may differ from parameter text).
	*/
	public final String format(String text,
		int registerIndex, int columnIndex, boolean typing)
	{
		// Text being typed is returned unchanged without validation; only the R1 message is cleared.
		if (typing)
		{
			status.clearMessage("R1");
			return text;
		}
		try
		{
			Register register0 = registers.get(registerIndex);
			double value0;
			String text0 = null; 
			switch (table.convertColumnIndexToModel(columnIndex))
			{
			case 2:
				// The register parses the text. Its display value, which may differ from what was
				// typed, becomes the cell text.
				register0.setValue(text);
				status.clearMessage("R2");
				return register0.getDisplayValue();
			case 6:
			case 7:

				try
				{
					// Offset and scale must be numbers. They are normalized by Double.toString, so
					// " 2 " becomes "2.0".
					value0 = Double.parseDouble(text.trim());
					status.clearMessage("R3");
					text0 = Double.toString(value0);
				}
				catch (NumberFormatException ex)
				{
					status.showError("Number required", new Action[0]);
					return null; 
				}
				break;

			default:
				// Other columns accept the text as typed.
				return text;
			}
			return text0;
		}
		catch (FormatException ex)
		{
			status.showThrowable(ex);
			// Returning null rejects the edit.
			return null; 
		}
	}

	/** Commit any current edit.

	* @return true if commit allowed, false if current value is invalid
	*/
	public final boolean commitEdit()
	{
		boolean value0; 
		TableCellEditor editor0 = table.getCellEditor();
		// With no edit in progress, there is nothing to refuse.
		if (editor0 != null)
			value0 = editor0.stopCellEditing();
		else
			value0 = true; 
		return value0; 
	}

	/** Cancel any current edit.
	*/
	public final void cancelEdit()
	{
		TableCellEditor editor0 = table.getCellEditor();
		if (editor0 != null)
			editor0.cancelCellEditing();
	}

	/** Delete the selected registers. 
	 * @param messagePanel The panel used to display the result.
	*/
	public final void deleteSelected(MessagePanel messagePanel)
	{
		ThreadChecker.check();
		Register[] list0;
		{
			// Registers are collected before any removal, because removing rows shifts the
			// selected indices.
			int[] indices = table.getSelectedRows();
			list0 = new Register[indices.length];
			for (int ii = 0; ii < indices.length; ii++)
			{
				Register register0 = registers.get(indices[ii]);
				list0[ii] = register0; 
			}
		}
		StringBuilder builder = new StringBuilder("Register");
		if (list0.length > 1)
			builder.append("s");
		// With -2 the first address never continues a run. Example: addresses 3, 4, 5, 9 give
		// "Registers 3..5, 9"; a run of two, 3 and 4, gives "Registers 3, 4".
		int lastAddress = -2;
		int count = 0;
		for (int ii = 0; ii < list0.length; ii++)
		{
			int address0 = list0[ii].getAddress();
			// Runs are only found between addresses adjacent in selection order.
			if (address0 == lastAddress + 1)
				count++;
			else
			{
				// close the previous run of consecutive addresses
				if (count >= 2)
				{
					builder.append(count == 2 ? ", " : "..");
					builder.append(lastAddress);
				}
				builder.append(count == 0 ? " " : ", ");
				builder.append(address0);
				count = 1;
			}
			lastAddress = address0;
			registers.remove(list0[ii]);
		}
		// Removals are made one at a time and ended with a single endUpdate.
		registers.endUpdate();

		if (count >= 2)
		{
			builder.append(count == 2 ? ", " : "..");
			builder.append(lastAddress);
		}

		// Messages longer than 30 characters are replaced by a generic one.
		if (builder.length() > 30)
			builder = new StringBuilder("Selected registers");
		builder.append(" deleted");

		messagePanel.showMessage(builder.toString());
	}

	/** Create the register table columns menu
	* @param text0 The menu text.
	* @param mnemonic The menu mnemonic.
	* @return The menu
	*/
	public final JMenu createMenu(String text0, int mnemonic)
	{
		JMenu menu0 = new JMenu(text0);
		menu0.setMnemonic(mnemonic);
		for (Iterator it = columns.iterator(); it.hasNext();)
		{
			ColumnSpec spec = (ColumnSpec) it.next();
			JCheckBoxMenuItem item0 = new JCheckBoxMenuItem(spec.header);
			item0.setMnemonic(spec.mnemonic);

			// The menu item and the registry entry observe each other, so either one updates the
			// other.
			Observable item = registry.get(spec.name);
			boolean marked = ((Boolean) item.get()).booleanValue();
			item0.setSelected(marked);

			item0.addActionListener(
				new MenuItemAction(this, item, item0));
			item.addListener(
				new MenuItemListener(this, item0, item));

			menu0.add(item0);
		}
		return menu0;
	}
}
