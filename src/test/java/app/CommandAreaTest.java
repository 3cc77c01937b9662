/*
 * Runs a slave backend and a master backend over loopback TCP and drives the master's command area
 * as a user would: picking a page, typing fields, pressing Send, then reading the status bar and
 * result fields. settle waits on the backend's executors and the event queue, so each assertion
 * sees the finished exchange. Some tests replace the master with one aimed at a scripted socket
 * device or a silent server, to check answers and timeouts the slave backend does not give.
 */
package app;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.protocol.DataStore;
import app.protocol.Frame;
import app.protocol.ProtocolException;
import app.ui.FieldView;
import uk.co.norrotec.util.Quantity;
import uk.co.norrotec.util.Unit;

/**
 * The command area of a master backend, whose slave is a backend in slave mode over loopback TCP
 * serving holding registers 0 to 9.
 */
class CommandAreaTest {

	/**
	 * Set anew before each test; connectMaster may replace master and area within a test, and
	 * close disconnects whichever master is current.
	 */
	private ModbusBackend slave;
	private ModbusBackend master;
	private CommandController area;

	/**
	 * Both primary and secondary TCP settings get the port, so the backend reaches it whichever of
	 * them it uses.
	 */
	private ModbusBackend backend(int port) throws Exception {
		UiContext context = call(() -> new UiContext());
		Session session = new Session(context, null, TestInfo.INFO);
		session.getPrimarySettings().getTcpSettings().setPort(port);
		session.getSecondarySettings().getTcpSettings().setPort(port);
		return new ModbusBackend(context, session, false, null);
	}

	@BeforeEach
	void connect() throws Exception {
		int port;
		// Binding to port 0 lets the system pick a free port; the socket is closed at once so the
		// slave backend can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		slave = backend(port);
		DataStore served = slave.settings.getRegisters();
		// The slave serves 10 holding registers, addresses 0 to 9.
		served.getAddressMap().getHoldingRegisters().setCount(10);
		slave.settings.getOptions().getMode().set(ModeType.slave);
		slave.connect();
		// Settled before the master is built, so the slave's connect tasks have finished when the
		// master connects.
		settle(slave);
		connectMaster(backend(port));
	}

	/** Connects backend as the master and builds its command area. */
	private void connectMaster(ModbusBackend backend) throws Exception {
		master = backend;
		master.connect();
		settle(master);
		area = call(() -> new CommandController(master.app, master.settings, master));
	}

	@AfterEach
	void close() throws Exception {
		// Settling after both disconnects waits for their queued tasks, so they do not run on into
		// the next test.
		master.disconnect();
		slave.disconnect();
		settle(master);
		settle(slave);
	}

	/**
	 * Runs code on the event thread and returns its result here; any Exception it throws is caught
	 * there and rethrown here unwrapped, instead of as the InvocationTargetException that
	 * invokeAndWait would give.
	 */
	private static <T> T call(Callable<T> code) throws Exception {
		Object[] result = new Object[1];
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = code.call();
			} catch (Exception ex) {
				failure[0] = ex;
			}
		});
		if (failure[0] != null)
			throw failure[0];
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}

	/** Waits for the queued control tasks, the sends, and what they left for the event thread. */
	private static void settle(ModbusBackend backend) throws Exception {
		// Each wait is on an empty task and is bounded to 10 seconds, so a stuck executor fails
		// the test with a TimeoutException instead of hanging it.
		backend.controlExecutor.submit(() -> { }).get(10, SECONDS);
		// The send executor is waited on only when it exists and sending is enabled.
		if (backend.sendExecutor != null && backend.sendEnabled)
			backend.sendExecutor.submit(() -> { }).get(10, SECONDS);
		// Two flushes: the first runs what the tasks posted to the event queue, the second
		// anything those events posted in turn.
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Shows page index and returns it. */
	private FunctionPanel page(int index) throws Exception {
		// Selecting a tab switches area.commandPanel, which is returned as that page's panel.
		return call(() -> {
			((JTabbedPane) area.getPanel().getComponent(1)).setSelectedIndex(index);
			return area.commandPanel;
		});
	}

	private static void type(FieldView field, String text) {
		((JTextComponent) field.getComponent()).setText(text);
	}

	/** Presses Send and returns the status bar: "error: " and the text for an error. */
	private String send() throws Exception {
		call(() -> {
			new SendActionListener(area).actionPerformed(null);
			return null;
		});
		settle(master);
		// isBusy is read as the error flag and gives the "error: " prefix that the tests compare
		// against.
		return call(() -> (area.statusPanel.isBusy() ? "error: " : "")
				+ ((JLabel) area.statusPanel.getComponent(1)).getText());
	}

	@Test
	void readWriteRegistersWritesAndReadsBack() throws Exception {
		ReadWriteRegistersPanel rw = (ReadWriteRegistersPanel) page(0);
		call(() -> {
			type(rw.writeAddressField, "2");
			type(rw.writeCountField, "2");
			type(rw.readAddressField, "1");
			type(rw.readCountField, "3");
			// The addresses and counts are typed and checked with isValid before rows 0 and 1 of
			// the write table are set.
			rw.isValid();
			rw.writeField.setValueAt("5", 0, 1);
			rw.writeField.setValueAt("-3", 1, 1);
			return null;
		});
		assertTrue(send().startsWith("<html>OK - response time "));
		// The register holds 16 raw bits, so 0xfffd cast to short gives back -3.
		assertEquals(-3, (short) slave.settings.getRegisters().getLong(3));
		// Registers 1 to 3 are read after 2 and 3 were written: register 1 is still 0, then 5 and
		// -3.
		assertEquals("0 5 -3", call(() -> rw.readField.getValueAt(0, 1) + " "
				+ rw.readField.getValueAt(1, 1) + " " + rw.readField.getValueAt(2, 1)));
	}

	@Test
	void aLoadedReadWriteRequestShowsItsReadValuesInItsUnitAndRadix() throws Exception {
		ReadWriteRegistersPanel rw = (ReadWriteRegistersPanel) page(0);
		// Each int32 row spans two registers, so rows start at addresses 4 and 6; 255 in radix 16
		// is padded to the eight digits of the 32-bit mask, giving 000000ff.
		assertEquals("4 000000ff 6", call(() -> {
			rw.setRequest(new ReadWriteRequest("x", 1, 4, 2, 0, new Quantity[] { Unit.int32.zero() },
					Unit.int32, 16, true, null,
					new Quantity[] { Unit.int32.valueOf(255), Unit.int32.valueOf(1) }));
			return rw.readField.getValueAt(0, 0) + " " + rw.readField.getValueAt(0, 1) + " "
					+ rw.readField.getValueAt(1, 0);
		}));
	}

	@Test
	void diagnosticsAndEventCounterShowTheSlavesExceptionResponse() throws Exception {
		// Pages 1 and 2 are diagnostics and event counter; the slave backend answers both with
		// exception code 1.
		for (int index = 1; index <= 2; index++) {
			page(index);
			assertEquals("error: <html>Error response: Illegal function (code 1)", send());
		}
	}

	/**
	 * A Modbus TCP device for one connection: function 8 echoes its request; function 11 answers
	 * status 0xffff and the count of function 8 requests answered so far.
	 */
	private static void device(ServerSocket server) {
		Thread thread = new Thread(() -> {
			try (Socket socket = server.accept()) {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				OutputStream out = socket.getOutputStream();
				int events = 0;
				while (true) {
					byte[] header = new byte[7];
					in.readFully(header);
					// The MBAP header is 7 bytes, and its length field in bytes 4 and 5 counts the
					// unit ID plus the PDU, so a length of 6 leaves a 5-byte PDU to read.
					byte[] pdu = new byte[((header[4] & 0xff) << 8 | header[5] & 0xff) - 1];
					in.readFully(pdu);
					// Function 11 gets status 0xffff and an event count whose high byte is 0;
					// every other function is echoed back and counted.
					if (pdu[0] == 11)
						pdu = new byte[] { 11, -1, -1, 0, (byte) events };
					else
						events++;
					// Only the low length byte is rewritten, so the echo and the counter answer
					// rely on lengths below 256.
					header[5] = (byte) (pdu.length + 1);
					out.write(header);
					out.write(pdu);
				}
			} catch (IOException closed) {
			}
		});
		// A daemon thread, so a thread left blocked in accept or read does not keep the JVM
		// running.
		thread.setDaemon(true);
		thread.start();
	}

	@Test
	void diagnosticsAndEventCounterShowADevicesAnswer() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			device(server);
			// The old master is disconnected here because connectMaster overwrites the field, and
			// close only disconnects the current one.
			master.disconnect();
			connectMaster(backend(server.getLocalPort()));
			// After round k the device has echoed k function 8 requests, so the counter answer
			// reads "65535 k".
			for (int events = 1; events <= 2; events++) {
				DiagnosticsPanel diagnostics = (DiagnosticsPanel) page(1);
				call(() -> {
					type(diagnostics.sendDataField, "4660");
					return null;
				});
				assertTrue(send().startsWith("<html>OK - response time "));
				// 4660 is 0x1234, echoed back unchanged by the device.
				assertEquals(4660, call(() -> diagnostics.receivedDataField.getValue()));

				FunctionPanel counter = page(2);
				assertTrue(send().startsWith("<html>OK - response time "));
				// createRequest(null) rebuilds the request from the page, and its expected
				// response carries the answer the page shows.
				CommEventCounterResponse shown = (CommEventCounterResponse) call(
						() -> counter.createRequest(null)).getExpectedResponse();
				assertEquals(0xffff + " " + events, shown.getStatus() + " " + shown.getEventCount());
			}
		}
	}

	@Test
	void aTimeoutShowsAsNoResponse() throws Exception {
		try (ServerSocket silent = new ServerSocket(0)) {
			master.disconnect();
			ModbusBackend impatient = backend(silent.getLocalPort());
			// A 100 ms timeout with no retries: the silent server never reads or answers, so the
			// single try times out and the message names 100 ms.
			impatient.settings.getOptions().getResponseTimeout().set(100);
			impatient.settings.getOptions().getRetries().set(0);
			connectMaster(impatient);
			page(1);
			String shown = send();
			assertTrue(shown.startsWith("error: ") && shown.contains("No response within 100 ms"), shown);
		}
	}

	@Test
	void customFunction3ReadsRegistersAndRefusesMalformedData() throws Exception {
		// The request data 0 1 0 2 reads two registers from address 1, so the answer is byte count
		// 4, then 12 34 from register 1 and 00 00 from register 2.
		slave.settings.getRegisters().setLong(1, 0x1234);
		CustomCommandPanel custom = (CustomCommandPanel) page(3);
		call(() -> {
			custom.setRequest(new CustomRequest("read", 1, 3, new byte[] { 0, 1, 0, 2 }, true,
					null, new byte[0]));
			return null;
		});
		assertTrue(send().startsWith("<html>OK - response time "));
		assertArrayEquals(new byte[] { 4, 0x12, 0x34, 0, 0 },
				((CustomResponse) call(() -> custom.createRequest(null)).getResponse()).getData());

		// The send data's second child is a scroll pane around the text area; "00 01 zz" fails at
		// its third token, and the error names both the field and the token.
		call(() -> {
			((JTextArea) ((JScrollPane) custom.sendData.getComponent(1)).getViewport().getView())
					.setText("00 01 zz");
			return null;
		});
		assertEquals("error: <html>Send Data: 'zz' is not a hex byte (00 to ff)", send());
	}

	@Test
	void keepPickAndClearSavedCommands() throws Exception {
		DiagnosticsPanel diagnostics = (DiagnosticsPanel) page(1);
		call(() -> {
			// 1234 is kept under "first"; 99 is typed afterwards so that picking the kept command
			// must show 1234, not the current edit.
			type(diagnostics.sendDataField, "1234");
			diagnostics.isValid();
			area.keep("first");
			type(diagnostics.sendDataField, "99");
			return diagnostics.isValid();
		});
		CommandDialog dialog = call(() -> new CommandDialog(area.getPanel(), area.commands));
		CommandNameValidator names = new CommandNameValidator(dialog, area.commands);
		// The validator refuses a name already kept, giving null, and returns a new name
		// unchanged.
		assertNull(call(() -> names.validate("first", false)));
		assertEquals("second", call(() -> names.validate("second", false)));

		page(0);
		call(() -> {
			((JComboBox<?>) ((Container) area.getPanel().getComponent(0)).getComponent(1))
					.setSelectedItem(area.getCommands()[0]);
			return null;
		});
		assertEquals(diagnostics, area.commandPanel);
		assertEquals(1234, call(() -> diagnostics.sendDataField.get()));

		call(() -> {
			// Clear All empties the kept list and leaves no command picked.
			new ClearAllAction(area, "Clear All").actionPerformed(null);
			return null;
		});
		assertEquals(0, area.getCommands().length);
		assertNull(area.command.get());
	}

	@Test
	void resultsCompareCodesOnlyWhenChecked() throws Exception {
		// Both requests are checked, so codes 7 and 8 make their expected responses differ, while
		// an unchecked request with code 8 equals the checked one with code 7.
		Response seven = new DiagnosticsRequest("a", 1, 0, 0, 0, true, null, 7).getExpectedResponse();
		assertTrue(!seven.equals(
				new DiagnosticsRequest("b", 1, 0, 0, 0, true, null, 8).getExpectedResponse()));
		assertEquals(new DiagnosticsRequest("c", 1, 0, 0, 0, false, null, 8).getExpectedResponse(),
				seven);

		// Function 0x88 is function 8 with the Modbus exception bit 0x80 set; data byte 1 is
		// exception code 1 and byte 2 is code 2, so the two failures differ.
		ProtocolException illegalFunction = new ProtocolException(new Frame(1, 0x88, -1,
				new byte[] { 1 }));
		ProtocolException illegalAddress = new ProtocolException(new Frame(1, 0x88, -1,
				new byte[] { 2 }));
		Response failed = new DiagnosticsRequest("d", 1, 0, 0, 0, true, illegalFunction, 0)
				.getExpectedResponse();
		assertEquals(new DiagnosticsRequest("e", 1, 0, 0, 0, true, illegalFunction, 0)
				.getExpectedResponse(), failed);
		assertTrue(!failed.equals(new DiagnosticsRequest("f", 1, 0, 0, 0, true, illegalAddress, 0)
				.getExpectedResponse()));
		assertTrue(!failed.equals(seven) && !seven.equals(failed));
	}
}
