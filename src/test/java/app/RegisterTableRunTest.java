/*
 * Runs the register table panel in a real window, as a master polling a slave, with both backends
 * on the same free loopback port. It checks the shown text for each type and radix, edits typed
 * into value cells, and single reads and writes started from the popup. add defines each register
 * twice, in the master's table store and in the slave's served data, so that polls have something
 * to read. The fields are filled in order within the one test: backends first, then the panel and
 * window on the event thread. Every network step ends with settle before values are checked.
 */
package app;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.ExecutorService;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.protocol.AddressMap;
import app.protocol.AddressRange;
import app.protocol.DataStore;
import uk.co.norrotec.util.Unit;

/**
 * The register table in its window, polling the program's own slave over loopback TCP. Coils
 * are addresses 1-99, discrete inputs 10001-10099, input registers 30001-30099 and holding
 * registers 40001-40099. With -Dharness.png=FILE the window is saved as a picture at the end.
 */
class RegisterTableRunTest {

	private ModbusBackend slave;
	private ModbusBackend master;
	private RegisterStore store;
	private RegisterTablePanel panel;
	private JFrame frame;
	private JPopupMenu popup;

	private static void edt(Runnable code) throws Exception {
		SwingUtilities.invokeAndWait(code);
	}

	private static ModbusBackend backend(int port, boolean slave) throws Exception {
		UiContext[] context = new UiContext[1];
		edt(() -> context[0] = new UiContext());
		Session session = new Session(context[0], null, TestInfo.INFO);
		(slave ? session.getPrimarySettings() : session.getSecondarySettings()).getTcpSettings()
				.setPort(port);
		AddressMap map = session.getRegisters().getAddressMap();
		AddressRange[] ranges = { map.getCoils(), map.getDiscreteInputs(),
				map.getInputRegisters(), map.getHoldingRegisters() };
		for (int i = 0; i < 4; i++) {
			ranges[i].setBase(new int[] { 1, 10001, 30001, 40001 }[i]);
			ranges[i].setCount(99);
		}
		ModbusBackend backend = new ModbusBackend(context[0], session, false, null);
		session.getOptions().getMode().set(slave ? ModeType.slave : ModeType.master);
		backend.connect();
		settle(backend);
		return backend;
	}

	private static void settle(ModbusBackend backend) throws Exception {
		backend.controlExecutor.submit(() -> { }).get(10, SECONDS);
		ExecutorService send = backend.sendExecutor;
		if (send != null && backend.sendEnabled) {
			send.submit(() -> { }).get(10, SECONDS);
		}
		edt(() -> { });
	}

	/** Defines a register in the table, and in the slave's store with a value. */
	private Register add(int address, Unit type, int radix, boolean writable, long served) {
		Register register = new Register(store, address);
		store.add(register);
		register.setType(type);
		register.setRadix(radix);
		register.setWritable(writable);
		DataStore registers = slave.settings.getRegisters();
		// The slave's copy is defined as not writable and given the raw served value, such as the
		// float64 bit pattern of -3.25.
		registers.define(address, type, false);
		registers.setLong(address, served);
		return register;
	}

	private int row(int address) {
		// There is no end check, so the address must be in the store.
		for (int row = 0; ; row++) {
			if (store.get(row).getAddress() == address) {
				return row;
			}
		}
	}

	private Object cell(int address, int column) {
		return panel.table.getValueAt(row(address), panel.table.convertColumnIndexToView(column));
	}

	/** Types text into a value cell and ends the edit, as the user does. */
	private boolean type(int address, String text) {
		JTable table = panel.table;
		// Model column 2 is the value column; editing starts there through its view index.
		table.editCellAt(row(address), table.convertColumnIndexToView(2));
		((JTextField) table.getEditorComponent()).setText(text);
		// When the editor refuses the text, stopCellEditing returns false, and the edit is
		// cancelled so the table leaves editing mode with the old value kept.
		boolean stopped = table.getCellEditor().stopCellEditing();
		if (!stopped) {
			table.getCellEditor().cancelCellEditing();
		}
		return stopped;
	}

	private String status() {
		return ((JLabel) master.app.getMessagePanel().getComponent(1)).getText();
	}

	@Test
	void pollReadOrWriteOneAndEditValuesInTheTable() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		slave = backend(port, true);
		master = backend(port, false);
		store = master.settings.getRegisters();
		edt(() -> {
			popup = new JPopupMenu();
			// Both popup items act on the store's current register. The test selects a row before
			// clicking an item and relies on that selection to choose the register.
			popup.add("Read register").addActionListener(e -> master.readRegister(
					((Register) store.getCurrent().get()).getAddress()));
			popup.add("Write register").addActionListener(e -> master.writeRegister(
					((Register) store.getCurrent().get()).getAddress()));
			panel = new RegisterTablePanel(master.app, master.app.getMessagePanel(), store,
					new ValueRegistry(), popup);
			// Served values and their shown text: 0xbeef with radix 16 shows beef, 123 with scale
			// 0.1 shows 12.3, and 4000000000 in an int32 shows unsigned.
			add(40001, Unit.int16, 16, false, 0xbeef).setName("Status");
			add(40002, Unit.float32, 10, true, 0).setName("Speed");
			add(40004, Unit.int32, 0, false, 4000000000L);
			Register volts = add(30001, Unit.int16, 10, false, 123);
			volts.setScale(0.1);
			volts.setUnits("V");
			add(30002, Unit.float64, 10, false, Double.doubleToLongBits(-3.25));
			add(1, Unit.int1, 10, true, 0);
			add(2, Unit.int1, 10, false, 1);
			add(10001, Unit.int1, 10, false, 1);
			store.endUpdate();
			frame = new JFrame("Register table");
			JMenuBar bar = new JMenuBar();
			bar.add(panel.createMenu("Columns", 'C'));
			frame.setJMenuBar(bar);
			JPanel content = new JPanel(new java.awt.BorderLayout());
			content.add(panel.getComponent());
			content.add(master.app.getMessagePanel(), java.awt.BorderLayout.SOUTH);
			frame.setContentPane(content);
			frame.pack();
			frame.setVisible(true);
		});

		// The first poll fills the table; the status text is the assertion message if the first
		// cell differs.
		master.poll();
		settle(master);
		edt(() -> {
			assertEquals("beef", cell(40001, 2), status());
			assertEquals("4000000000", cell(40004, 2));
			assertEquals("12.3", cell(30001, 2));
			assertEquals("-3.25", cell(30002, 2));
			assertEquals("1", cell(2, 2));
			assertEquals("1", cell(10001, 2));
			// 21.75 and 1 are accepted into the writable float32 and coil. xyz is refused by the
			// hex Status cell, whose message gives the range 0000..ffff, and the cell keeps beef.
			assertTrue(type(40002, "21.75"));
			assertTrue(type(1, "1"));
			assertFalse(type(40001, "xyz"));
			assertTrue(status().contains("Must be a number in the range 0000..ffff"), status());
			assertEquals("beef", cell(40001, 2));
		});
		// The second poll writes the accepted edits, so the slave then holds the float32 bit
		// pattern of 21.75 and coil 1 set.
		master.poll();
		settle(master);
		DataStore served = slave.settings.getRegisters();
		assertEquals(Float.floatToIntBits(21.75f), served.getLong(40002));
		assertEquals(1, served.getLong(1));

		// The new served value 0x1234 reaches the table only through the single read started from
		// the popup's first item.
		served.setLong(40001, 0x1234);
		edt(() -> {
			// 7 is typed into 40004, which is not writable. The popup's Write register item still
			// sends it, as the slave's 7 shows.
			assertTrue(type(40004, "7"));
			panel.table.setRowSelectionInterval(row(40001), row(40001));
			((JMenuItem) popup.getComponent(0)).doClick();
		});
		settle(master);
		edt(() -> {
			panel.table.setRowSelectionInterval(row(40004), row(40004));
			((JMenuItem) popup.getComponent(1)).doClick();
		});
		settle(master);
		assertEquals(7, served.getLong(40004));
		edt(() -> {
			assertEquals("1234", cell(40001, 2));
			JMenu columns = frame.getJMenuBar().getMenu(0);
			// After items 1 and 3 of the Columns menu are clicked, model column 1 is hidden and
			// model column 3 shows the units V.
			columns.getItem(1).doClick();
			columns.getItem(3).doClick();
			assertEquals(-1, panel.table.convertColumnIndexToView(1));
			assertEquals("V", cell(30001, 3));
		});
		Thread.sleep(700);
		String png = System.getProperty("harness.png");
		// Only when harness.png is set is the frame painted into an RGB image of the window's size
		// and written as PNG; a write failure fails the test.
		if (png != null) {
			edt(() -> {
				BufferedImage image = new BufferedImage(frame.getWidth(), frame.getHeight(),
						BufferedImage.TYPE_INT_RGB);
				frame.paint(image.getGraphics());
				try {
					ImageIO.write(image, "png", new File(png));
				} catch (java.io.IOException ex) {
					throw new AssertionError(ex);
				}
			});
		}
		// Both backends are disconnected before either is settled, and the window is disposed
		// last.
		master.disconnect();
		slave.disconnect();
		settle(master);
		settle(slave);
		edt(() -> frame.dispose());
	}
}
