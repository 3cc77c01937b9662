/*
 * Saves the session's options, connection settings, slave identity, registers and commands to an
 * XML file in a temporary directory, then loads them back through ConfigFileManager. The tests
 * check that each section round-trips, that listeners hear the load, and that a bad file is
 * rejected with its line and element named while the settings already in place stay. change(n)
 * derives every checked value from one number, so the states for 3 and 4 differ in each field;
 * assertSettings(n) checks them.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.protocol.ObjectList;
import app.protocol.ProtocolException;
import uk.co.norrotec.util.Quantity;
import uk.co.norrotec.util.Unit;

/** Saves and loads the configuration file through ConfigFileManager; run under Xvfb. */
class ConfigFileManagerTest {

	/**
	 * JUnit makes a fresh directory for each test and deletes it afterwards.
	 */
	@TempDir
	Path dir;
	private UiContext context;
	private Session session;
	private ConfigFileManager manager;

	@BeforeEach
	void open() throws Exception {
		// The context, session and manager are all built on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			context = new UiContext();
			session = new Session(context, null, TestInfo.INFO);
			Device device = new Device(session, new ModbusBackend(context, session, false, null));
			manager = new ConfigFileManager(device, TestInfo.INFO, context);
		});
	}

	/** Sets every section to values that depend on n. */
	private void change(int n) throws Exception {
		session.getOptions().getSlaveId().set(n);
		session.getOptions().getStrictChecking().set(n % 2 == 0);
		ConnectionSettings primary = session.getPrimarySettings();
		// Even and odd n swap each tag and flag, so change(3) followed by change(4) alters every
		// one of them.
		primary.setInterfaceTag(n % 2 == 0 ? "tcp" : "udp");
		primary.setPacketTag(n % 2 == 0 ? "rtu" : "ascii");
		primary.setEomTimeout(100 + n);
		primary.setAlwaysRespond(n % 2 == 0);
		primary.getTcpSettings().setHost("host" + n);
		primary.getUdpSettings().setPort(1500 + n);
		session.getSecondarySettings().getSerialSettings().setBaudRate(9600 * n);
		ObjectList objects = new ObjectList();
		objects.put(n, "Object " + n);
		session.getSlaveIdentity().setObjects(objects);
		session.getSlaveIdentity().setCommand17Data(new byte[] { (byte) n, (byte) 0xff });
		SwingUtilities.invokeAndWait(() -> {
			RegisterStore store = session.getRegisters();
			// The store is emptied by repeatedly removing its first register, so exactly one
			// register remains after the add.
			while (store.size() > 0)
				store.remove(store.get(0));
			Register register = new Register(store, 40 + n);
			store.add(register);
			register.setType(Unit.float32);
			register.setName("r" + n);
			register.setScale(0.5);
			register.setWritable(true);
			// The raw value is the float32 bit pattern of n, so getDouble reads n back, for
			// example 3.0 for n = 3.
			store.setLong(40 + n, Float.floatToIntBits(n));
			store.endUpdate();
			CommandList commands = session.getCommands();
			commands.removeAllElements();
			// The four commands are of different kinds, so each kind is written and read back in
			// the same file.
			commands.addElement(new CustomRequest("c" + n, n, 17, new byte[] { 1 }, true, null,
					new byte[] { (byte) n }));
			commands.addElement(new DiagnosticsRequest("d" + n, n, 0, 16, n, false,
					new ProtocolException(n, null, null, true), 0));
			commands.addElement(new CommEventCounterCommand("e" + n, n, true, null, n, 7));
			commands.addElement(new ReadWriteRequest("w" + n, n, 10, 2, 20,
					new Quantity[] { Unit.int16.valueOf(n) }, Unit.int16, 16, true, null,
					new Quantity[] { Unit.int16.valueOf(-1), Unit.int16.valueOf(n) }));
		});
	}

	private void assertSettings(int n) {
		assertEquals(n, session.getOptions().getSlaveId().get());
		assertEquals(n % 2 == 0, session.getOptions().getStrictChecking().get());
		ConnectionSettings primary = session.getPrimarySettings();
		assertEquals(n % 2 == 0 ? "tcp" : "udp", primary.getInterfaceTag());
		assertEquals(n % 2 == 0 ? "rtu" : "ascii", primary.getPacketTag());
		assertEquals(100 + n, primary.getEomTimeout());
		assertEquals(n % 2 == 0, primary.isAlwaysRespond());
		assertEquals("host" + n, primary.getTcpSettings().getHost());
		assertEquals(1500 + n, primary.getUdpSettings().getPort());
		assertEquals(9600 * n, session.getSecondarySettings().getSerialSettings().getBaudRate());
		assertEquals("Object " + n, session.getSlaveIdentity().getObjects().get(n));
		assertEquals(1, session.getSlaveIdentity().getObjects().getEntries().size());
		assertArrayEquals(new byte[] { (byte) n, (byte) 0xff },
				session.getSlaveIdentity().getCommand17Data());
		assertEquals("r" + n, session.getRegisters().get(0).getName());
		assertEquals(1, session.getRegisters().getAddresses().length);
		assertEquals(n, session.getRegisters().getDouble(40 + n));
		assertEquals("c" + n, session.getCommands().getElementAt(0).toString());
		assertEquals(4, session.getCommands().getSize());
	}

	private boolean load(File file) throws Exception {
		boolean[] loaded = new boolean[1];
		// loadConfig runs on the event thread, and its result is passed back through the array.
		SwingUtilities.invokeAndWait(() -> loaded[0] = manager.loadConfig(file));
		return loaded[0];
	}

	@Test
	void saveThenLoadReturnsEachSection() throws Exception {
		File file = dir.resolve("a.xml").toFile();
		change(3);
		assertTrue(manager.saveConfig(file));
		change(4);
		int[] heard = new int[1];
		// The listeners are added after change(4), so only the load is counted; 2 in total from
		// these two listeners shows the load did not notify once per field.
		session.getPrimarySettings().addChangeListener(e -> heard[0]++);
		session.getSlaveIdentity().addListener(e -> heard[0]++);

		assertTrue(load(file));
		assertSettings(3);
		assertEquals(2, heard[0]);
		// What was read saves as it was written, the saved commands' responses included.
		File again = dir.resolve("b.xml").toFile();
		assertTrue(manager.saveConfig(again));
		// The two files must match as text, which shows that what was loaded, the commands'
		// responses included, saves exactly as it was first written.
		assertEquals(Files.readString(file.toPath()), Files.readString(again.toPath()));
	}

	@Test
	void badValueIsNamedAndTheSettingsRollBack() throws Exception {
		change(3);
		File file = dir.resolve("bad.xml").toFile();
		Files.writeString(file.toPath(), "<modsak>\n<options><slaveId>42</slaveId></options>\n"
				+ "<commands/>\n<primary><eomTimeout>abc</eomTimeout></primary>\n</modsak>\n");

		assertFalse(load(file));
		assertSettings(3);
		String[] text = new String[1];
		SwingUtilities.invokeAndWait(
				() -> text[0] = ((JLabel) context.getMessagePanel().getComponent(1)).getText());
		// The message is shown as HTML, so the angle brackets around the element name appear
		// escaped as &lt; and &gt;.
		assertTrue(text[0].contains("Line 4, &lt;eomTimeout&gt;: Not a number: 'abc'"), text[0]);
	}

	@Test
	void savedCommandWithEmptyNameIsRejectedAtTheName() throws Exception {
		change(3);
		File file = dir.resolve("noname.xml").toFile();
		Files.writeString(file.toPath(), "<modsak>\n<commands><cmd_11>\n<name></name>\n"
				+ "</cmd_11></commands>\n</modsak>\n");

		assertFalse(load(file));
		assertSettings(3);
		String[] text = new String[1];
		SwingUtilities.invokeAndWait(
				() -> text[0] = ((JLabel) context.getMessagePanel().getComponent(1)).getText());
		assertTrue(text[0].contains("Line 3, &lt;name&gt;: Name missing"), text[0]);
	}
}
