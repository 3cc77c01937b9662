/*
 * Runs a ModbusMaster against a ModbusSlave through an in-memory PipeChannel pair, over TCP, RTU
 * and ASCII framing. connect() starts a daemon thread that serves the slave's session on pipe[1]
 * and returns the master's transport on pipe[0]. Both ends use DataStores with the same layout:
 * master holds the master's copies and registers the slave's. The tests check that each function
 * reaches the slave's store and its answer comes back, and how retries, stale transactions and a
 * unit the slave doesn't serve are handled. After each test, close() closes the pipe so the
 * server's reads end.
 */
package modbus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.function.UnaryOperator;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import app.protocol.AddressMap;
import app.protocol.DataStore;
import app.protocol.Frame;
import app.protocol.ModbusMaster;
import app.protocol.ObjectList;
import app.protocol.ProtocolException;
import app.protocol.Request;
import app.protocol.Transport;
import uk.co.norrotec.util.Unit;

/**
 * A ModbusMaster on one end of an in-memory pipe, a ModbusSlave's session on the other.
 */
class ModbusSlaveTest {

	private final DataStore master = new DataStore(layout(), null);
	private final DataStore registers = new DataStore(layout(), null);
	/**
	 * Every master built with unit 1 here is answered; the test with unit 2 is not served.
	 */
	private final ModbusSlave slave = new ModbusSlave(registers, 1, false);
	private PipeChannel[] pipe;

	/** Holding registers 0-99, input registers 100-199, coils 200-263, discrete inputs 300-363. */
	private static AddressMap layout() {
		AddressMap map = new AddressMap();
		map.getHoldingRegisters().setCount(100);
		map.getInputRegisters().setBase(100);
		map.getInputRegisters().setCount(100);
		map.getCoils().setBase(200);
		map.getCoils().setCount(64);
		map.getDiscreteInputs().setBase(300);
		map.getDiscreteInputs().setCount(64);
		return map;
	}

	private static Packetizer packetizer(String type) {
		Packetizer packetizer = type.equals("tcp") ? new TcpPacketizer()
				: type.equals("rtu") ? new RtuPacketizer() : new AsciiPacketizer();
		// A 10 ms EomTimeout on each packetizer.
		packetizer.setEomTimeout(10);
		return packetizer;
	}

	/** Serves the slave on a pipe whose slave end writes through filter; the master's transport. */
	private Transport connect(String type, boolean alwaysRespond, UnaryOperator<byte[]> filter) {
		// Each connect makes a new pair and keeps it in pipe, so close() and the written counts
		// reach it.
		pipe = PipeChannel.pair();
		if (filter != null) {
			// The filter sits on the slave's end, so only responses are altered.
			pipe[1].filter = filter;
		}
		Packetizer packetizer = packetizer(type);
		slave.setPacketizer(packetizer);
		SlaveSession session = new SlaveSession(slave, packetizer, null, alwaysRespond, null);
		Thread server = new Thread(() -> {
			try {
				session.serve(pipe[1]);
			} catch (IOException ex) {
				throw new AssertionError(ex);
			}
		});
		// A daemon thread, so a server still blocked in a read does not keep the JVM running.
		server.setDaemon(true);
		server.start();
		// The master's transport gets its own packetizer of the same type.
		Transport transport = new Transport(pipe[0], packetizer(type), null, false, null);
		transport.setResponseTimeout(500);
		return transport;
	}

	@AfterEach
	void close() {
		// Closing one end sets the flag both ends share, so the server's reads return -1 once its
		// queue is empty.
		pipe[0].close();
	}

	@ParameterizedTest
	@ValueSource(strings = { "tcp", "rtu", "ascii" })
	void everyFunctionReachesTheSlaveStoreAndComesBack(String type) throws Exception {
		Transport transport = connect(type, false, null);
		ModbusMaster m = new ModbusMaster(master, transport, 1, 253, true, true, true);
		// Both stores define the same values: an int16 at 0, an int32 at 1 and a float32 at 3.
		for (DataStore store : new DataStore[] { master, registers }) {
			store.define(0, Unit.int16, true);
			store.define(1, Unit.int32, true);
			store.define(3, Unit.float32, true);
		}
		master.setLong(0, 0x1234);
		master.setLong(1, 0x89abcdefL);
		master.setLong(3, Float.floatToIntBits(1.5f));
		// One write from 0 carries all three defined values, the float among them.
		m.write(0, 3);
		assertEquals(0x1234, registers.getLong(0));
		assertEquals(0x89abcdefL, registers.getLong(1));
		assertEquals(1.5, registers.getDouble(3));
		master.setLong(0, 7);
		m.writeSingleRegister(0);
		assertEquals(7, registers.getLong(0));
		// A masked write gives (current AND and-mask) OR (or-mask AND NOT and-mask): (7 & 0xf0) |
		// (0x03 & ~0xf0) = 0 | 3 = 3.
		m.writeMasks(0, 0xf0, 0x03);
		assertEquals(3, registers.getLong(0));
		// Coils 200 and 202 are set and 201 left clear, so writing three coils checks each
		// position.
		master.setLong(200, 1);
		master.setLong(202, 1);
		m.write(200, 3);
		assertTrue(registers.getBoolean(202));
		assertFalse(registers.getBoolean(201));
		master.setLong(201, 1);
		m.writeSingleCoil(201);
		assertTrue(registers.getBoolean(201));

		registers.setLong(1, 42);
		// 0xfffb read back as a signed 16-bit input register gives -5.
		registers.setLong(100, 0xfffb);
		registers.setLong(301, 1);
		registers.setLong(203, 1);
		m.read(0, 2);
		m.read(100, 1);
		m.read(300, 2);
		m.read(200, 4);
		assertEquals(42, master.getLong(1));
		assertEquals(-5, master.getDouble(100));
		assertTrue(master.getBoolean(301));
		assertTrue(master.getBoolean(203));
		master.setLong(0, 99);
		registers.setLong(1, 43);
		// Reads one register at 1 and writes one at 0, as the two assertions show.
		m.readWriteRegisters(1, 1, 0, 1);
		assertEquals(99, registers.getLong(0));
		assertEquals(43, master.getLong(1));

		slave.setIdentity(new byte[] { 5, 6 });
		ObjectList objects = new ObjectList();
		objects.put(0, "Vendor");
		objects.put(1, "Code");
		slave.setIdentity(objects);
		// The byte-array identity answers function 17 as a byte count, 2, followed by the bytes 5
		// and 6.
		assertArrayEquals(new byte[] { 2, 5, 6 }, send(transport, 17).data());
		// Function 43 with MEI type 14 and read code 1, from object 0. In the reply, byte 5 is the
		// object count, and object 0's value starts at byte 8 after its id and length.
		Frame info = send(transport, 43, 14, 1, 0);
		assertEquals(2, info.byteAt(5));
		assertEquals("Vendor", new String(info.bytesAt(8, 6), StandardCharsets.UTF_8));

		// Function 8 is not served, so the slave answers with exception code 1.
		ProtocolException unserved = assertThrows(ProtocolException.class, () -> send(transport, 8, 0, 0));
		assertTrue(unserved.isErrorResponse());
		assertEquals(1, unserved.getCode());
		// Reading holding register 100 falls outside the holding range 0-99 and gets exception
		// code 2.
		assertEquals(2, assertThrows(ProtocolException.class, () -> send(transport, 3, 0, 100, 0, 1))
				.getCode());
	}

	/**
	 * Builds a raw request for unit 1 with the transport's next transaction id; each int is cut to
	 * its low byte.
	 */
	private static Frame send(Transport transport, int function, int... data)
			throws ProtocolException {
		byte[] bytes = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			bytes[i] = (byte) data[i];
		}
		return transport.exchange(new Request(1, function, transport.transactionId(), bytes));
	}

	@ParameterizedTest
	@ValueSource(strings = { "rtu", "ascii" })
	void aGarbledChecksumIsRetriedThenReported(String type) {
		// Flipping a bit of the address breaks the CRC, and of its first hex digit the LRC.
		Transport transport = connect(type, false, frame -> {
			frame[1] ^= 1;
			return frame;
		});
		// One retry: the master sends twice before reporting, so its end records two writes.
		transport.setRetries(1);
		ProtocolException ex = assertThrows(ProtocolException.class,
				() -> new ModbusMaster(master, transport, 1, 253, false, true, false).read(0, 1));
		assertEquals("M117", ex.getHint());
		assertEquals(2, pipe[0].written.size());
	}

	@Test
	void aResponseToAnotherTransactionIsSkipped() throws Exception {
		Transport transport = connect("tcp", false, frame -> {
			// The response goes out twice. The first copy's transaction id is changed, so the
			// master must skip it and take the second, which carries 9.
			byte[] both = new byte[frame.length * 2];
			System.arraycopy(frame, 0, both, 0, frame.length);
			System.arraycopy(frame, 0, both, frame.length, frame.length);
			// The first copy answers an earlier transaction.
			both[1]++;
			return both;
		});
		registers.setLong(0, 9);
		new ModbusMaster(master, transport, 1, 253, false, true, false).read(0, 1);
		assertEquals(9, master.getLong(0));
	}

	@ParameterizedTest
	@ValueSource(booleans = { false, true })
	void anotherUnitTimesOutUnlessTheSlaveAlwaysResponds(boolean alwaysRespond) {
		Transport transport = connect("rtu", alwaysRespond, null);
		transport.setResponseTimeout(50);
		transport.setRetries(2);
		ProtocolException ex = assertThrows(ProtocolException.class,
				() -> new ModbusMaster(master, transport, 2, 253, false, true, false).read(0, 1));
		// Code 11 either way. Without alwaysRespond the slave stays silent and the master sends
		// three times, once plus two retries. With it, one request draws an error response.
		assertEquals(11, ex.getCode());
		assertEquals(alwaysRespond, ex.isErrorResponse());
		assertEquals(alwaysRespond ? 1 : 3, pipe[0].written.size());
	}
}
