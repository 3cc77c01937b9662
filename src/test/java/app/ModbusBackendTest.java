/*
 * Runs pairs of real backends against each other in one JVM: a slave serves values and a master
 * polls them, over TCP, over UDP, or with RTU framing on a pseudo-terminal pair. Every backend is
 * made through backend, which records it for the after-each hook and collects any uncaught
 * exception from its threads. The hook disconnects every backend and then fails the test if
 * anything was collected. settle is the synchronisation point after each action: it waits on the
 * control executor, on the send executor when sending is on, and on the event queue, and only then
 * does status read the message panel.
 */
package app;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import app.protocol.DataStore;
import app.ui.MessagePanel;
import uk.co.norrotec.util.Unit;

/**
 * Backends over loopback: one in slave mode serving holding registers 0 to 9, one in master mode
 * polling registers 0 and 1 and writing register 2.
 */
class ModbusBackendTest {

	/**
	 * Copy-on-write, because the handler adds to this list from backend threads while the test
	 * thread reads it in close.
	 */
	private final List<Throwable> uncaught = new CopyOnWriteArrayList<>();
	private final List<ModbusBackend> backends = new ArrayList<>();

	@AfterEach
	void close() throws Exception {
		// Each backend is disconnected and settled before the check, so exceptions thrown while
		// shutting down are collected too.
		for (ModbusBackend backend : backends) {
			backend.disconnect();
			settle(backend);
		}
		assertEquals(List.of(), uncaught);
	}

	/** A backend in its own window whose interfaces both use tag and port, with framing packet. */
	private ModbusBackend backend(String tag, String port, String packet) throws Exception {
		UiContext[] context = new UiContext[1];
		// UiContext is built on the event thread, and the one-element array carries it out of the
		// lambda.
		SwingUtilities.invokeAndWait(() -> context[0] = new UiContext());
		Session session = new Session(context[0], null, TestInfo.INFO);
		for (ConnectionSettings settings : new ConnectionSettings[] { session.getPrimarySettings(),
				session.getSecondarySettings() }) {
			// Primary and secondary settings get the same tag, framing, EOM timeout of 20 and
			// port, so one helper serves both slave and master.
			settings.setInterfaceTag(tag);
			settings.setPacketTag(packet);
			settings.setEomTimeout(20);
			if (tag.equals("serial")) {
				// Any tag other than serial and tcp falls to the UDP settings, and the port string
				// is parsed as a number.
				settings.getSerialSettings().setPortName(port);
			} else {
				(tag.equals("tcp") ? settings.getTcpSettings() : settings.getUdpSettings())
						.setPort(Integer.parseInt(port));
			}
		}
		ModbusBackend backend = new ModbusBackend(context[0], session, false,
				(thread, ex) -> uncaught.add(ex));
		backends.add(backend);
		return backend;
	}

	private static String freePort(String tag) throws Exception {
		// Port 0 lets the system pick a free port. UDP uses a datagram socket because UDP and TCP
		// port numbers are separate.
		if (tag.equals("udp")) {
			try (DatagramSocket socket = new DatagramSocket(0)) {
				return Integer.toString(socket.getLocalPort());
			}
		}
		try (ServerSocket socket = new ServerSocket(0)) {
			return Integer.toString(socket.getLocalPort());
		}
	}

	/** A connected slave (values 11, 22, 0) and master (register 2 holds 77 and is written). */
	private ModbusBackend[] pair(String tag, String slavePort, String masterPort, String packet)
			throws Exception {
		ModbusBackend slave = backend(tag, slavePort, packet);
		DataStore served = slave.settings.getRegisters();
		// Ten holding registers are served and three are defined as int16. Registers 0 and 1 get
		// 11 and 22, and register 2 is left unset for the master to write.
		served.getAddressMap().getHoldingRegisters().setCount(10);
		for (int address = 0; address < 3; address++) {
			served.define(address, Unit.int16, false);
		}
		served.setLong(0, 11);
		served.setLong(1, 22);
		// The slave is connected and settled before the master is built, so it is listening before
		// the master connects.
		slave.settings.getOptions().getMode().set(ModeType.slave);
		slave.connect();
		settle(slave);
		ModbusBackend master = backend(tag, masterPort, packet);
		DataStore polled = master.settings.getRegisters();
		// The master reads registers 0 and 1 and marks register 2 writable with 77. A poll
		// therefore reads 11 and 22 and writes 77 to the slave.
		polled.define(0, Unit.int16, false);
		polled.define(1, Unit.int16, false);
		polled.define(2, Unit.int16, true);
		polled.setLong(2, 77);
		master.connect();
		settle(master);
		return new ModbusBackend[] { slave, master };
	}

	private ModbusBackend[] pair(String tag) throws Exception {
		String port = freePort(tag);
		// Both sides get the same port and tcp framing; the tag alone picks TCP or UDP transport.
		return pair(tag, port, port, "tcp");
	}

	/** Waits for the queued control tasks, then a master's sends, then the status bar. */
	private static void settle(ModbusBackend backend) throws Exception {
		backend.controlExecutor.submit(() -> { }).get(10, SECONDS);
		ExecutorService send = backend.sendExecutor;
		// The send executor is waited on only when it exists and sending is enabled.
		if (send != null && backend.sendEnabled) {
			send.submit(() -> { }).get(10, SECONDS);
		}
		// An empty invokeAndWait lets status updates already posted to the event queue run first.
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static String status(ModbusBackend backend) throws Exception {
		MessagePanel panel = backend.app.getMessagePanel();
		String[] text = new String[2];
		SwingUtilities.invokeAndWait(() -> {
			// The message panel's second component is read as its text label. A busy panel is
			// treated as showing an error, and the prefix lets assertions tell errors apart from
			// plain status.
			text[0] = ((JLabel) panel.getComponent(1)).getText();
			text[1] = panel.isBusy() ? "error: " : "";
		});
		return text[1] + text[0];
	}

	private static void assertPolled(ModbusBackend[] pair) throws Exception {
		pair[1].poll();
		settle(pair[1]);
		assertEquals(11, pair[1].settings.getRegisters().getLong(0));
		assertEquals(22, pair[1].settings.getRegisters().getLong(1));
		assertEquals(77, pair[0].settings.getRegisters().getLong(2));
	}

	@ParameterizedTest
	@ValueSource(strings = { "tcp", "udp" })
	void pollReadsTheSlaveAndWritesTheWritableRegisters(String tag) throws Exception {
		assertPolled(pair(tag));
	}

	@Test
	void rtuOverAPseudoTerminalPair() throws Exception {
		// The test is skipped where socat cannot run.
		assumeTrue(new File("/usr/bin/socat").canExecute());
		Path dir = Files.createTempDirectory("pty");
		Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + dir + "/a",
				"pty,raw,echo=0,link=" + dir + "/b").start();
		try {
			// Waits up to 50 times 100 ms, about five seconds, for link b to appear.
			for (int wait = 0; wait < 50 && !Files.exists(dir.resolve("b")); wait++) {
				Thread.sleep(100);
			}
			// The slave opens link a and the master opens link b, both with RTU framing.
			assertPolled(pair("serial", dir + "/a", dir + "/b", "rtu"));
		} finally {
			socat.destroy();
		}
	}

	@Test
	void readAndWriteOneRegister() throws Exception {
		ModbusBackend[] pair = pair("tcp");
		// readRegister(1) reads only register 1, so register 0 stays 0 in the master, and
		// writeRegister(2) sends the 77 to the slave.
		pair[1].readRegister(1);
		pair[1].writeRegister(2);
		settle(pair[1]);
		assertEquals(0, pair[1].settings.getRegisters().getLong(0));
		assertEquals(22, pair[1].settings.getRegisters().getLong(1));
		assertEquals(77, pair[0].settings.getRegisters().getLong(2));
		assertTrue(status(pair[1]).startsWith("<html>Register 2 done"), status(pair[1]));
	}

	@Test
	void switchModeRestartsTheConnectionInTheNewMode() throws Exception {
		ModbusBackend[] pair = pair("tcp");
		// The slave turns master and finds no slave on its own port; the master turns slave there.
		pair[0].switchMode(ModeType.master);
		settle(pair[0]);
		assertTrue(status(pair[0]).contains("refused"), status(pair[0]));
		// Setting the mode option alone makes the former master restart as a slave. pair[0],
		// connected again as a master, then polls and reads register 2 from it, where it holds 77.
		pair[1].settings.getOptions().getMode().set(ModeType.slave);
		settle(pair[1]);
		pair[0].connect();
		settle(pair[0]);
		pair[0].poll();
		settle(pair[0]);
		assertEquals(77, pair[0].settings.getRegisters().getLong(2));
	}

	@Test
	void aMonitorWatchesWithoutAnsweringOrStoring() throws Exception {
		ModbusBackend[] pair = pair("tcp");
		// As a monitor, pair[0] sees the write but neither answers nor stores it. The master,
		// whose 200 response timeout is set before it reconnects, reports no response, and
		// register 2 stays 0.
		pair[0].switchMode(ModeType.monitor);
		settle(pair[0]);
		pair[1].settings.getOptions().getResponseTimeout().set(200);
		pair[1].disconnect();
		pair[1].connect();
		settle(pair[1]);
		pair[1].writeRegister(2);
		settle(pair[1]);
		assertEquals("error: <html>No response", status(pair[1]));
		assertTrue(status(pair[0]).endsWith("for unit 1: no response"), status(pair[0]));
		assertEquals(0, pair[0].settings.getRegisters().getLong(2));
	}

	@Test
	void disconnectDuringAPollEndsIt() throws Exception {
		ModbusBackend[] pair = pair("tcp");
		// A response delay of 500 on the slave keeps the poll in flight when disconnect comes 200
		// ms later. The send executor captured beforehand must then terminate, and the status
		// names the interrupted read of registers 0 and 1.
		pair[0].settings.getOptions().getResponseDelay().set(500);
		settle(pair[0]);
		ExecutorService send = pair[1].sendExecutor;
		pair[1].poll();
		Thread.sleep(200);
		pair[1].disconnect();
		settle(pair[1]);
		assertTrue(send.awaitTermination(10, SECONDS));
		assertNull(pair[1].getConnection());
		assertTrue(status(pair[1]).startsWith("error: <html>Read register 0 (2 values)"),
				status(pair[1]));
	}

	@Test
	void connectionRefusedAndNoResponseAreShown() throws Exception {
		// Nothing listens on a fresh free port, so connect is refused and no connection is kept.
		ModbusBackend refused = backend("tcp", freePort("tcp"), "tcp");
		refused.connect();
		settle(refused);
		assertNull(refused.getConnection());
		assertTrue(status(refused).startsWith("error: <html>Connection refused"), status(refused));

		// This server socket accepts the connection but never reads or answers, so the read ends
		// after the 200 response timeout with no response.
		try (ServerSocket silent = new ServerSocket(0)) {
			ModbusBackend master = backend("tcp", Integer.toString(silent.getLocalPort()), "tcp");
			master.settings.getOptions().getResponseTimeout().set(200);
			master.connect();
			settle(master);
			master.readRegister(0);
			settle(master);
			assertEquals("error: <html>No response", status(master));
		}
	}

	@Test
	void exceptionResponseStopsThePoll() throws Exception {
		ModbusBackend[] pair = pair("tcp");
		// Address 50 is beyond the ten holding registers the slave serves, so the slave's
		// exception response ends the poll with an error status.
		pair[1].settings.getRegisters().define(50, Unit.int16, false);
		pair[1].poll();
		settle(pair[1]);
		assertTrue(status(pair[1]).startsWith("error: <html>Read register 50<br>Error response"),
				status(pair[1]));
	}

	@Test
	void requestsTheOptionsRefuseStopThePoll() throws Exception {
		ModbusBackend[] pair = pair("tcp");
		// Slave ID 0 is the Modbus broadcast address, which the options refuse for this poll.
		pair[1].settings.getOptions().getSlaveId().set(0);
		pair[1].poll();
		settle(pair[1]);
		assertTrue(status(pair[1]).contains("broadcast"), status(pair[1]));

		pair[1].settings.getOptions().getSlaveId().set(1);
		// With only holding registers 0 and 1 and no input registers, register 2 lies in no range,
		// and the poll stops before sending.
		pair[1].settings.getRegisters().getAddressMap().getHoldingRegisters().setCount(2);
		pair[1].settings.getRegisters().getAddressMap().getInputRegisters().setCount(0);
		pair[1].poll();
		settle(pair[1]);
		assertTrue(status(pair[1]).contains("Address 2 is not in any address range"),
				status(pair[1]));
	}
}
