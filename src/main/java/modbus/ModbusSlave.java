package modbus;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.protocol.AddressMap;
import app.protocol.AddressRange;
import app.protocol.DataStore;
import app.protocol.Frame;
import app.protocol.ObjectList;
import app.protocol.PduBuilder;
import app.protocol.ProtocolException;
import app.protocol.Request;

/**
 * Answers requests from a DataStore: functions 1 to 6, 15, 16, 22 and 23 on its values, 17 and
 * 43/14 from the identity, and exception 1 for any other function. A request the store refuses
 * gets the exception code it raised; a malformed one gets code 3. A monitor only watches: it
 * neither answers nor changes the store.
 */
public final class ModbusSlave {

	/**
	 * Largest response PDU for device identification; more objects follow in another request.
	 */
	private static final int MAX_PDU = 253;

	private final DataStore store;
	private final boolean monitor;
	/**
	 * These may be set from other threads while handle runs; handle reads each of them once.
	 */
	private volatile int slaveId;
	private volatile Packetizer packetizer;
	private volatile byte[] serverId = new byte[0];
	private volatile ObjectList objects = new ObjectList();

	/**
	 * A monitor never answers. slaveId is matched against the request's unit through the
	 * packetizer when one is set.
	 */
	public ModbusSlave(DataStore store, int slaveId, boolean monitor) {
		this.store = store;
		this.slaveId = slaveId;
		this.monitor = monitor;
	}

	/**
	 * The packetizer of the slave's link; it gives the unit id the slave answers to.
	 */
	public final void setPacketizer(Packetizer packetizer) {
		this.packetizer = packetizer;
	}

	public final void setSlaveId(int slaveId) {
		this.slaveId = slaveId;
	}

	/**
	 * The unit id to answer to in TCP framing, set on the packetizer.
	 */
	public final void setUnitId(int unitId) {
		// Read once, so the null check and the call see the same packetizer.
		Packetizer current = packetizer;
		if (current != null) {
			current.setUnitId(unitId);
		}
	}

	/**
	 * Byte order of the values served; the store's map holds it, so the master shares it.
	 */
	public final void setBigEndian(boolean bigEndian) {
		store.getAddressMap().setBigEndian(bigEndian);
	}

	public final void setReverseWords(boolean reverseWords) {
		store.getAddressMap().setWordSwap(reverseWords);
	}

	public final void setSlowMaster(boolean slowMaster) {
		Packetizer current = packetizer;
		if (current != null) {
			current.setSlowMaster(slowMaster);
		}
	}

	/**
	 * @param serverId the data function 17 (Report Slave ID) answers with
	 */
	public final void setIdentity(byte[] serverId) {
		// Copied, so later changes to the caller's array do not alter the responses.
		this.serverId = serverId.clone();
	}

	/**
	 * @param objects the device identification objects function 43/14 reads
	 */
	public final void setIdentity(ObjectList objects) {
		this.objects = objects.clone();
	}

	/**
	 * Handles a request: returns the response to send, or null if none is to be sent (a monitor,
	 * another unit's request, or a broadcast, unless alwaysRespond).
	 */
	public final Request handle(Frame request, boolean alwaysRespond) {
		if (monitor) {
			return null;
		}
		int unit = request.unitId();
		Packetizer current = packetizer;
		int function = request.function();
		byte[] data;
		// Unit 0, the broadcast address, passes this check on every slave.
		if (unit != 0 && unit != (current != null ? current.unitFor(slaveId) : slaveId)) {
			if (!alwaysRespond) {
				return null;
			}
			// As a gateway would: no device answered for that unit.
			function |= 0x80;
			// Exception 11: the gateway's target device failed to respond.
			data = new byte[] { 11 };
		} else {
			try {
				// A broadcast is still served, writes included, before the decision not to answer
				// it.
				data = serve(request);
			} catch (ProtocolException ex) {
				function |= 0x80;
				// A store exception with code 0 becomes 3, illegal data value.
				data = new byte[] { (byte) (ex.getCode() != 0 ? ex.getCode() : 3) };
			}
			if (unit == 0 && !alwaysRespond) {
				return null;
			}
		}
		// The response keeps the request's unit and transaction id.
		return new Request(unit, function, request.transactionId(), data);
	}

	/**
	 * The response data for a request.
	 */
	private byte[] serve(Frame request) throws ProtocolException {
		AddressMap map = store.getAddressMap();
		AddressRange holding = map.getHoldingRegisters();
		// Request data starts after the function code: the words at byte offsets 0 and 2 are
		// usually the address and the count.
		switch (request.function()) {
		case 1:
			return counted(store.readBits(map.getCoils(), request.wordAt(0), count(request, 2)));
		case 2:
			return counted(store.readBits(map.getDiscreteInputs(), request.wordAt(0),
					count(request, 2)));
		case 3:
			return counted(store.readRegisters(holding, request.wordAt(0), count(request, 2)));
		case 4:
			return counted(store.readRegisters(map.getInputRegisters(), request.wordAt(0),
					count(request, 2)));
		case 5: {
			int value = request.wordAt(2);
			// 0xFF00 sets the coil and 0 clears it; the store gets one bit, 1 or 0.
			if (value != 0xff00 && value != 0) {
				throw new ProtocolException(null, 3, null, "Coil value must be 0xFF00 or 0");
			}
			store.writeBits(map.getCoils(), request.wordAt(0), 1,
					new byte[] { (byte) (value != 0 ? 1 : 0) });
			// For functions 5 and 6 the normal response echoes the request.
			return request.data();
		}
		case 6:
			// One register, or the registers of a wider value.
			store.writeRegisters(holding, request.wordAt(0),
					request.bytesAt(2, request.data().length - 2));
			return request.data();
		case 15: {
			// Coils are packed 8 to a byte: 10 coils need (10 + 7) / 8 = 2 bytes.
			int count = count(request, 2);
			store.writeBits(map.getCoils(), request.wordAt(0), count,
					payload(request, 4, (count + 7) / 8));
			// The response is the start address and the quantity.
			return request.bytesAt(0, 4);
		}
		case 16:
			// Two bytes per register: 3 registers need a byte count of 6.
			store.writeRegisters(holding, request.wordAt(0),
					payload(request, 4, count(request, 2) * 2));
			return request.bytesAt(0, 4);
		case 22: {
			// The AND mask, then the OR mask, each of one or more registers.
			int size = (request.data().length - 2) / 4 * 2;
			// Data of 6 bytes gives size (6 - 2) / 4 * 2 = 2, which is one register per mask.
			byte[] and = request.bytesAt(2, size);
			byte[] or = request.bytesAt(2 + size, size);
			// Holding the store's lock keeps other code that locks it from writing between this
			// read and write.
			synchronized (store) {
				byte[] value = store.readRegisters(holding, request.wordAt(0), size / 2);
				for (int i = 0; i < size; i++) {
					// Keeps bits where the AND mask is 1 and takes the OR mask's bits where it is
					// 0.
					value[i] = (byte) (value[i] & and[i] | or[i] & ~and[i]);
				}
				store.writeRegisters(holding, request.wordAt(0), value);
			}
			return request.data();
		}
		case 23: {
			// Layout: read start, read count, write start, write count, byte count, then the
			// values.
			int readCount = count(request, 2);
			byte[] values = payload(request, 8, count(request, 6) * 2);
			// The write comes before the read.
			synchronized (store) {
				store.writeRegisters(holding, request.wordAt(4), values);
				return counted(store.readRegisters(holding, request.wordAt(0), readCount));
			}
		}
		case 17:
			// A byte count, then the server id bytes from setIdentity; empty until that is called.
			return counted(serverId);
		case 43:
			return identification(request);
		default:
			throw new ProtocolException(null, 1, null, "Function " + request.function()
					+ " is not served");
		}
	}

	/**
	 * The count at index, which must not be 0.
	 */
	private static int count(Frame request, int index) throws ProtocolException {
		// A zero count is refused with exception 3, illegal data value.
		int count = request.wordAt(index);
		if (count == 0) {
			throw new ProtocolException(null, 3, null, "Count of 0");
		}
		return count;
	}

	/**
	 * The size bytes after the byte count at index, which must give size (0 past 255 bytes).
	 */
	private static byte[] payload(Frame request, int index, int size) throws ProtocolException {
		// The byte count field is one byte, so above 255 bytes the expected value is 0: a size of
		// 256 expects 0.
		if (request.byteAt(index) != (size > 0xff ? 0 : size)) {
			throw new ProtocolException(null, 3, null, "Byte count " + request.byteAt(index)
					+ " where " + size + " bytes are due");
		}
		return request.bytesAt(index + 1, size);
	}

	/**
	 * A byte count (0 past 255 bytes) and the bytes.
	 */
	private static byte[] counted(byte[] bytes) {
		PduBuilder data = new PduBuilder();
		// One byte holds the count, so more than 255 bytes are counted as 0.
		data.writeByte(bytes.length > 0xff ? 0 : bytes.length);
		data.writeBytes(bytes);
		return data.toBytes();
	}

	/**
	 * Read Device Identification (43/14): code 1 to 3 reads the basic (0 to 2), regular (to 0x7F)
	 * or extended (to 0xFF) objects from the object id on, code 4 the one object.
	 */
	private byte[] identification(Frame request) throws ProtocolException {
		// Only MEI type 14 is served; any other gives exception 1.
		if (request.byteAt(0) != 14) {
			throw new ProtocolException(null, 1, null, "MEI type " + request.byteAt(0)
					+ " is not served");
		}
		int code = request.byteAt(1);
		int first = request.byteAt(2);
		// Read once, so one response uses one list even if setIdentity runs meanwhile.
		ObjectList list = objects;
		if (code < 1 || code > 4) {
			throw new ProtocolException(null, 3, null, "Read device id code " + code);
		}
		// Single access to an absent object is exception 2, illegal data address.
		if (code == 4 && list.get(first) == null) {
			throw new ProtocolException(null, 2, null, "No object " + first);
		}
		// Code 1 stops at id 2, code 2 at 0x7F, code 3 at 0xFF, and code 4 at the requested id
		// itself.
		int last = code == 4 ? first : code == 1 ? 2 : code == 2 ? 0x7f : 0xff;
		// An object id the list lacks starts the stream at the first object.
		if (list.get(first) == null) {
			first = 0;
		}
		PduBuilder entries = new PduBuilder();
		int count = 0;
		// The response header is 7 bytes: function, MEI type, code, conformity, more follows, next
		// id and count.
		int size = 7;
		int next = 0;
		for (Integer id : list.getEntries()) {
			if (id.intValue() < first || id.intValue() > last) {
				continue;
			}
			byte[] text = list.get(id.intValue()).getBytes(StandardCharsets.UTF_8);
			// An object longer than 255 bytes is cut to 255, since its length field is one byte.
			int length = Math.min(text.length, 0xff);
			// The first object that would pass MAX_PDU ends this response, and its id is where the
			// next request starts.
			if (size + 2 + length > MAX_PDU) {
				next = id.intValue();
				break;
			}
			entries.writeByte(id.intValue());
			entries.writeByte(length);
			entries.writeBytes(Arrays.copyOf(text, length));
			size += 2 + length;
			count++;
		}
		PduBuilder data = new PduBuilder();
		data.writeByte(14);
		data.writeByte(code);
		// Conformity level 0x83: extended identification, stream and single access.
		data.writeByte(0x83);
		// 0xFF means more objects follow; 0 means the list ended.
		data.writeByte(next != 0 ? 0xff : 0);
		data.writeByte(next);
		data.writeByte(count);
		data.writeBytes(entries.toBytes());
		return data.toBytes();
	}
}
