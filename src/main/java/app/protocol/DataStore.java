package app.protocol;

import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeMap;

import event.ChangeEvent;
import event.ChangeListener;
import uk.co.norrotec.util.Unit;

/**
 * The register store: the data type, write flag and value of each address, laid over the four
 * Modbus ranges by an AddressMap. The master reads into it and writes from it; the slave answers
 * from it. Values are kept as raw bits (IEEE bits for floats) and go on the wire in the map's
 * byte order. An address nobody defined holds an Int 16 value of 0.
 */
public class DataStore {

	private final AddressMap addressMap;
	private final ChangeListener listener;
	/**
	 * Sorted so getAddresses comes out ascending and owner can find the nearest defined start at
	 * or below a register.
	 */
	private final TreeMap<Integer, Unit> units = new TreeMap<>();
	private final HashSet<Integer> writable = new HashSet<>();
	/**
	 * Values live apart from definitions: define keeps an existing value, and an address never set
	 * reads 0.
	 */
	private final HashMap<Integer, Long> values = new HashMap<>();

	/**
	 * @param layout the address ranges and byte order
	 * @param listener told after a read or a slave's write changed values, on that thread; or null
	 */
	public DataStore(AddressMap layout, ChangeListener listener) {
		this.addressMap = layout;
		this.listener = listener;
	}

	public final AddressMap getAddressMap() {
		return addressMap;
	}

	/**
	 * Defines the value at address: its data type and whether polling writes it.
	 */
	public final synchronized void define(int address, Unit unit, boolean write) {
		// Redefining an address changes how its stored raw bits are read, without converting them.
		units.put(Integer.valueOf(address), unit);
		if (write) {
			writable.add(Integer.valueOf(address));
		} else {
			writable.remove(Integer.valueOf(address));
		}
	}

	/**
	 * Removes the value at address, as if it had never been defined.
	 */
	public final synchronized void undefine(int address) {
		units.remove(Integer.valueOf(address));
		writable.remove(Integer.valueOf(address));
		values.remove(Integer.valueOf(address));
	}

	public synchronized Unit getUnit(int address) {
		Unit unit = units.get(Integer.valueOf(address));
		return unit != null ? unit : Unit.int16;
	}

	public synchronized boolean isWritable(int address) {
		return writable.contains(Integer.valueOf(address));
	}

	/**
	 * The defined addresses, in ascending order.
	 */
	public synchronized int[] getAddresses() {
		return units.keySet().stream().mapToInt(Integer::intValue).toArray();
	}

	/**
	 * The raw bits of the value at address.
	 */
	public synchronized long getLong(int address) {
		Long value = values.get(Integer.valueOf(address));
		return value != null ? value.longValue() : 0;
	}

	public int getInt(int address) {
		return (int) getLong(address);
	}

	public boolean getBoolean(int address) {
		return getLong(address) != 0;
	}

	public double getDouble(int address) {
		return getUnit(address).toDouble(getLong(address));
	}

	/**
	 * Sets the raw bits of the value at address (IEEE bits for a float).
	 */
	public synchronized void setLong(int address, long raw) {
		values.put(Integer.valueOf(address), Long.valueOf(raw));
	}

	/**
	 * Registers the value at address spans: 4 for 64-bit types, 2 for 32-bit ones, else 1.
	 */
	public final int wordSpan(int address) {
		switch (getUnit(address)) {
		case int64:
		case float64:
			return 4;
		case int32:
		case float32:
			return 2;
		default:
			return 1;
		}
	}

	/**
	 * Bytes of one coil value: the coil range's addresses per register over 8, so 0 (a single
	 * bit) for the usual one.
	 */
	public final int coilBytes() {
		// E.g. a multiplier of 1 gives 0, 8 gives 1 and 16 gives 2 bytes.
		return addressMap.getCoils().getMultiplier() / 8;
	}

	public final int discreteInputBytes() {
		return addressMap.getDiscreteInputs().getMultiplier() / 8;
	}

	/**
	 * Coil and discrete input data carry the value bytes as the store orders them: neither bits
	 * reversed nor byte pairs swapped.
	 */
	public final boolean coilBitReverse() {
		return false;
	}

	public final boolean coilWordSwap() {
		return false;
	}

	public final boolean discreteBitReverse() {
		return false;
	}

	public final boolean discreteWordSwap() {
		return false;
	}

	/**
	 * Registers that count values from address take, each value following the one before.
	 */
	public final synchronized int registerCount(int address, int count, AddressRange range) {
		// Each value's span is taken at its own start: an Int 32 at 10 then an Int 16 at 12 gives
		// 2 + 1 = 3 registers for count 2.
		int words = 0;
		for (int i = 0; i < count; i++) {
			words += wordSpan(address);
			address += wordSpan(address);
		}
		return words;
	}

	public final int byteCount(int address, int count, AddressRange range) {
		if (isBits(range)) {
			// Single bits pack eight to a byte, so 10 coils take 2 bytes; wider bit values take
			// multiplier / 8 bytes each, so 3 values of 16 take 6.
			return range.getMultiplier() == 1 ? (count + 7) / 8 : count * range.getMultiplier() / 8;
		}
		return registerCount(address, count, range) * 2;
	}

	/**
	 * On-wire start address of the holding register value at address.
	 */
	public final int holdingAddress(int address) {
		return addressMap.getHoldingRegisters().offsetOf(new RegisterSpan(address, 0));
	}

	public final int inputAddress(int address) {
		return addressMap.getInputRegisters().offsetOf(new RegisterSpan(address, 0));
	}

	public final int coilBase(RegisterSpan location) {
		return addressMap.getCoils().offsetOf(location);
	}

	public final int discreteBase(RegisterSpan location) {
		return addressMap.getDiscreteInputs().offsetOf(location);
	}

	/**
	 * Encodes count values from address as range carries them on the wire.
	 * @param pack for single bits: eight to a byte, as on the wire; otherwise a byte each
	 */
	public final synchronized byte[] encodeValues(int address, int count, AddressRange range,
			boolean pack) {
		// Packed, value i goes to bit i & 7 of byte i >> 3, e.g. value 9 to bit 1 of byte 1;
		// unpacked, each byte is 0 or 1.
		if (isBits(range) && range.getMultiplier() == 1) {
			byte[] bytes = new byte[pack ? (count + 7) / 8 : count];
			for (int i = 0; i < count; i++) {
				if (getBoolean(address + i)) {
					bytes[pack ? i >> 3 : i] |= pack ? 1 << (i & 7) : 1;
				}
			}
			return bytes;
		}
		byte[] bytes = new byte[byteCount(address, count, range)];
		for (int i = 0, offset = 0; i < count; i++) {
			int size = size(address, range);
			encode(address, size, bytes, offset);
			offset += size;
			address = next(address, range);
		}
		return bytes;
	}

	/**
	 * Stores count values from address, decoded from the data range carries them in.
	 * @param strict refuse a register whose bits do not fit its Discrete or Int 8 value
	 */
	public final void storeRead(byte[] data, int address, int count, AddressRange range,
			boolean strict) throws ProtocolException {
		// The listener is told after the lock is released, so it never runs holding the store's
		// lock.
		synchronized (this) {
			for (int i = 0, offset = 0; i < count; i++) {
				if (isBits(range) && range.getMultiplier() == 1) {
					// Single bits are set straight to 0 or 1 and skip the strict check.
					setLong(address + i, data[i >> 3] >> (i & 7) & 1);
					continue;
				}
				int size = size(address, range);
				// A strict failure leaves the values before it stored and the listener not told.
				store(address, decode(data, offset, size), strict);
				offset += size;
				address = next(address, range);
			}
		}
		changed();
	}

	/**
	 * Writes mask as wordCount registers, ordered as a value of that many registers, at word
	 * offset words of dst counted from byte base.
	 */
	public final void encodeMask(int wordCount, long mask, byte[] dst, int words, int base) {
		// E.g. wordCount 2 puts the low 4 bytes of mask in the same order as an Int 32.
		put(mask, wordCount * 2, dst, base + words * 2);
	}

	/**
	 * How many values from address one request can carry: the following defined values of the
	 * same range and write flag, each starting where the one before ends, while the request and
	 * its response keep within the PDU size, a byte count and (if set) the standard count limits.
	 */
	public final synchronized int getValueCount(int address, int maxPduSize, boolean countLimits,
			boolean largeFrames) {
		AddressRange range = addressMap.rangeOf(address);
		boolean write = isWritable(address);
		boolean bits = range != null && isBits(range);
		int count = 0;
		int size = 0;
		for (int key = address; range != null && units.containsKey(Integer.valueOf(key))
				&& addressMap.rangeOf(key) == range && isWritable(key) == write;
				key = next(key, range)) {
			// size counts bits in a bit range, registers in a register range.
			int more = size + (bits ? range.getMultiplier() : wordSpan(key));
			int bytes = bits ? (more + 7) / 8 : more * 2;
			// The standard Modbus quantity limits: 1968 coils or 123 registers per write, 2000
			// bits or 125 registers per read.
			int limit = bits ? (write ? 1968 : 2000) : (write ? 123 : 125);
			// A write request carries 6 bytes besides the values (function, address, quantity,
			// byte count), a read response 2 (function, byte count); the byte count field is one
			// byte unless large frames, the quantity 16 bits.
			if (bytes + (write ? 6 : 2) > maxPduSize || !largeFrames && bytes > 0xff
					|| countLimits && more > limit || more > 0xffff) {
				break;
			}
			size = more;
			count++;
		}
		// At least 1, so a value too large for any limit, or an undefined address, is still
		// requested alone.
		return Math.max(count, 1);
	}

	/**
	 * Registers wireAddress to wireAddress + count - 1 of a register range, for a slave's reply.
	 */
	public final synchronized byte[] readRegisters(AddressRange range, int wireAddress, int count)
			throws ProtocolException {
		byte[] bytes = new byte[count * 2];
		for (int i = 0; i < count; i++) {
			// A register inside a wider value is cut from the whole encoded value: for an Int 32
			// at 100, register 101 is its bytes 2 and 3.
			int key = range.locate(wireAddress + i).getRegister();
			int owner = owner(key);
			byte[] value = new byte[wordSpan(owner) * 2];
			encode(owner, value.length, value, 0);
			System.arraycopy(value, (key - owner) * 2, bytes, i * 2, 2);
		}
		return bytes;
	}

	/**
	 * Writes registers from wireAddress of a register range, as a slave does; a register inside a
	 * wider value changes that part of it.
	 */
	public final void writeRegisters(AddressRange range, int wireAddress, byte[] data)
			throws ProtocolException {
		synchronized (this) {
			// An odd last byte of data is ignored.
			for (int i = 0; i < data.length / 2; i++) {
				int key = range.locate(wireAddress + i).getRegister();
				int owner = owner(key);
				byte[] value = new byte[wordSpan(owner) * 2];
				encode(owner, value.length, value, 0);
				System.arraycopy(data, i * 2, value, (key - owner) * 2, 2);
				// Each register is a read-modify-write of its whole value, stored without
				// strictness so excess bits are dropped.
				store(owner, decode(value, 0, value.length), false);
			}
		}
		changed();
	}

	/**
	 * Bits wireAddress to wireAddress + count - 1 of a bit range, packed eight to a byte.
	 */
	public final synchronized byte[] readBits(AddressRange range, int wireAddress, int count)
			throws ProtocolException {
		byte[] bytes = new byte[(count + 7) / 8];
		for (int i = 0; i < count; i++) {
			RegisterSpan location = range.locate(wireAddress + i);
			byte[] value = bitValue(range, location.getRegister());
			// The location's bit picks a bit within the value's bytes, counting from bit 0 of byte
			// 0.
			if ((value[location.getBit() >> 3] >> (location.getBit() & 7) & 1) != 0) {
				bytes[i >> 3] |= 1 << (i & 7);
			}
		}
		return bytes;
	}

	/**
	 * Writes count bits, packed eight to a byte, from wireAddress of a bit range.
	 */
	public final void writeBits(AddressRange range, int wireAddress, int count, byte[] packed)
			throws ProtocolException {
		synchronized (this) {
			for (int i = 0; i < count; i++) {
				RegisterSpan location = range.locate(wireAddress + i);
				int key = location.getRegister();
				byte[] value = bitValue(range, key);
				int bit = location.getBit();
				value[bit >> 3] &= ~(1 << (bit & 7));
				value[bit >> 3] |= (packed[i >> 3] >> (i & 7) & 1) << (bit & 7);
				store(key, range.getMultiplier() == 1 ? value[0] : decode(value, 0, value.length),
						false);
			}
		}
		changed();
	}

	/**
	 * The bytes of the value at key in a bit range; a single bit is bit 0 of one byte.
	 */
	private byte[] bitValue(AddressRange range, int key) {
		if (range.getMultiplier() == 1) {
			return new byte[] { (byte) (getBoolean(key) ? 1 : 0) };
		}
		byte[] value = new byte[range.getMultiplier() / 8];
		encode(key, value.length, value, 0);
		return value;
	}

	/**
	 * The defined address whose value covers register key, or key itself.
	 */
	private int owner(int key) {
		// E.g. a Float 64 defined at 20 covers 20 to 23: key 22 gives 20, key 24 gives 24.
		Integer start = units.floorKey(Integer.valueOf(key));
		return start != null && start.intValue() + wordSpan(start.intValue()) > key
				? start.intValue() : key;
	}

	private boolean isBits(AddressRange range) {
		return range == addressMap.getCoils() || range == addressMap.getDiscreteInputs();
	}

	/**
	 * Bytes one value at address takes in range.
	 */
	private int size(int address, AddressRange range) {
		return isBits(range) ? range.getMultiplier() / 8 : wordSpan(address) * 2;
	}

	/**
	 * The address of the value after the one at address.
	 */
	private int next(int address, AddressRange range) {
		return isBits(range) ? address + 1 : address + wordSpan(address);
	}

	private void encode(int address, int size, byte[] dst, int offset) {
		Unit unit = getUnit(address);
		long raw;
		if (unit == Unit.float32) {
			// Floats are rebuilt from their double value; put keeps only the low size bytes of
			// raw.
			raw = Float.floatToIntBits((float) getDouble(address));
		} else if (unit == Unit.float64) {
			raw = Double.doubleToLongBits(getDouble(address));
		} else if (unit == Unit.int1) {
			raw = getBoolean(address) ? 1 : 0;
		} else if (unit == Unit.int8 || unit == Unit.int16) {
			raw = getInt(address);
		} else {
			raw = getLong(address);
		}
		put(raw, size, dst, offset);
	}

	/**
	 * Writes the low size bytes of raw, most significant first, then puts them in the map's order.
	 */
	private void put(long raw, int size, byte[] dst, int offset) {
		for (int i = 0; i < size; i++) {
			// E.g. raw 0x12345678 with size 4 gives 12 34 56 78 before ordering.
			dst[offset + i] = (byte) (raw >>> 8 * (size - 1 - i));
		}
		order(dst, offset, size);
	}

	private long decode(byte[] src, int offset, int size) {
		byte[] bytes = new byte[size];
		System.arraycopy(src, offset, bytes, 0, size);
		order(bytes, 0, size);
		long raw = 0;
		for (byte b : bytes) {
			raw = raw << 8 | b & 0xff;
		}
		return raw;
	}

	/**
	 * Swaps the bytes of each word unless big-endian, and reverses the words with word swap; doing
	 * it twice restores the order.
	 */
	private void order(byte[] bytes, int offset, int size) {
		// E.g. 12 34 56 78 little-endian with word swap becomes 34 12 78 56, then 78 56 34 12.
		// With an odd size the last byte stays where it is.
		if (!addressMap.getBigEndian()) {
			for (int i = offset; i + 1 < offset + size; i += 2) {
				byte b = bytes[i];
				bytes[i] = bytes[i + 1];
				bytes[i + 1] = b;
			}
		}
		if (addressMap.getWordSwap()) {
			for (int i = offset, j = offset + size - 2; i < j; i += 2, j -= 2) {
				for (int k = 0; k < 2; k++) {
					byte b = bytes[i + k];
					bytes[i + k] = bytes[j + k];
					bytes[j + k] = b;
				}
			}
		}
	}

	/**
	 * Stores raw for address; bits beyond a Discrete or Int 8 value are refused when strict, else
	 * dropped.
	 */
	private void store(int address, long raw, boolean strict) throws ProtocolException {
		Unit unit = getUnit(address);
		// Other units keep every bit. E.g. raw 0x100 for an Int 8 is refused with code 3 when
		// strict, else stored as 0.
		long mask = unit == Unit.int1 ? 1 : unit == Unit.int8 ? 0xff : -1;
		if ((raw & ~mask) != 0) {
			if (strict) {
				throw new ProtocolException("M113", 3, null, "Value " + raw + " at address "
						+ address + " does not fit its type");
			}
			raw &= mask;
		}
		setLong(address, raw);
	}

	private void changed() {
		if (listener != null) {
			listener.onEvent(new ChangeEvent(this, true));
		}
	}
}
