/*
 * Builds Modbus request PDUs for function codes 1 to 6, 15, 16, 22 and 23 from values held in a
 * DataStore, exchanges them through a Transport, then checks the response and stores any data it
 * returns. read and write choose the function from the range that AddressMap.rangeOf assigns to
 * the address. Each multi-value method first checks sizes against the one-byte byte-count field,
 * maxPduSize, optional per-function count limits and the 16-bit quantity field, and throws
 * FormatException before anything is sent. Read responses go through readPayload, and the
 * extracted bytes go to dataStore.storeRead. Write responses are compared against the echoed
 * address, count or value when checkResponseSizes is set.
 */
package app.protocol;

import java.util.Arrays;
import uk.co.norrotec.util.ByteUtil;
import uk.co.norrotec.util.FormatException;

public class ModbusMaster {

	private final Transport transport;
	private final DataStore dataStore;
	private final int unitId;
	/**
	 * Each method compares this with its payload plus that function's fixed header bytes (2 for
	 * read responses, 6 for writes, 10 for function 23).
	 */
	private final int maxPduSize;
	/**
	 * Enables fixed per-function limits: 125 registers read, 123 written, 121 written by function
	 * 23, 2000 bits read and 1968 bits written.
	 */
	private final boolean countLimits;
	/**
	 * Besides the echo and byte-count checks, this switches readPayload from moving the frame
	 * position to setting the frame limit, and is passed on to storeRead.
	 */
	private final boolean checkResponseSizes;
	/**
	 * Lifts the 0xff byte-count limit and makes readPayload measure the payload from the frame
	 * position.
	 */
	private final boolean largeFramesAllowed;

	public ModbusMaster(DataStore dataStore, Transport transport, int unitId,
			int maxPduSize, boolean countLimits, boolean checkResponseSizes,
			boolean largeFramesAllowed) {
		this.dataStore = dataStore;
		this.transport = transport;
		this.unitId = unitId;
		this.maxPduSize = maxPduSize;
		this.countLimits = countLimits;
		this.checkResponseSizes = checkResponseSizes;
		this.largeFramesAllowed = largeFramesAllowed;
	}

	private void rejectBroadcast() throws FormatException {
		// Unit id 0 is the Modbus broadcast address, which gets no reply, so every read path
		// rejects it; the write methods do not call this.
		if (unitId == 0) {
			throw new FormatException("Can't broadcast a read request");
		}
	}

	/**
	 * Read values, deciding the function number to use based on the address range
	 * that the address belongs to.
	 */
	public final void read(int address, int count) throws ProtocolException, FormatException {
		// The broadcast check runs before the range lookup, so unit 0 fails even for an address
		// that is in no range.
		rejectBroadcast();
		AddressMap addressMap = dataStore.getAddressMap();
		AddressRange addressRange = addressMap.rangeOf(address);
		if (addressRange == null) {
			// count here is a number of values; only the bit ranges below convert it to bits.
			throw new FormatException("M010", "Address " + address + " is not in any address range");
		}
		if (addressRange == addressMap.getHoldingRegisters()) {
			readHoldingRegisters(address, count);
		} else if (addressRange == addressMap.getInputRegisters()) {
			readInputRegisters(address, count);
		} else if (addressRange == addressMap.getCoils()) {
			int coilBytes = dataStore.coilBytes();
			// With a nonzero coil size each value spans coilBytes bytes, so the bit count is count
			// * coilBytes * 8; for example 3 values of 2 bytes read 48 bits. The multiplication
			// binds before the shift.
			readCoils(address, coilBytes == 0 ? count : (count * coilBytes << 3));
		} else if (addressRange == addressMap.getDiscreteInputs()) {
			// Same scaling as coils, for example 4 values of 1 byte each read 32 bits.
			int discreteBytes = dataStore.discreteInputBytes();
			readDiscreteInputs(address, discreteBytes == 0 ? count : (count * discreteBytes << 3));
		}
	}

	/**
	 * Write values, deciding the function number to use based on the address range
	 * that the address belongs to.
	 */
	public final void write(int address, int count) throws ProtocolException, FormatException {
		// Unlike read, write allows unit id 0; input registers and discrete inputs are read-only,
		// so those branches throw.
		AddressMap addressMap = dataStore.getAddressMap();
		AddressRange addressRange = addressMap.rangeOf(address);
		if (addressRange == null) {
			throw new FormatException("M010", "Address " + address + " is not in any address range");
		}
		if (addressRange == addressMap.getHoldingRegisters()) {
			writeHoldingRegisters(address, count);
		} else if (addressRange == addressMap.getCoils()) {
			int coilBytes = dataStore.coilBytes();
			// Same value-to-bit scaling as in read.
			writeCoils(address, coilBytes == 0 ? count : (count * coilBytes << 3));
		} else if (addressRange == addressMap.getInputRegisters()) {
			throw new FormatException("Writing to Input Register not allowed");
		} else if (addressRange == addressMap.getDiscreteInputs()) {
			throw new FormatException("Writing to Discrete Input not allowed");
		}
	}

	/**
	 * Prepares the frame for a payload that starts at relativePosition and returns
	 * the payload size to use. If large frames are allowed, the payload runs from
	 * the given position to the frame's current position.
	 */
	private int readPayload(Frame frame, int relativePosition, int payloadSize) throws ProtocolException {
		// The caller must have left the position at the payload end: the size is position minus
		// relativePosition, and the position then rewinds to the payload start.
		if (largeFramesAllowed) {
			int size = frame.position() - relativePosition;
			frame.setPosition(relativePosition);
			return size;
		} else if (checkResponseSizes) {
			// The limit is set at the end of the payload given by the caller, which the register
			// reads take from the frame's own byte-count field.
			frame.setLimit(relativePosition + payloadSize);
		} else {
			// With neither option, the position skips past the payload, and the given size is
			// returned unchanged.
			frame.setPosition(relativePosition + payloadSize);
		}
		return payloadSize;
	}

	/**
	 * Read Holding Registers - function 3
	 */
	public final void readHoldingRegisters(int address, int count) throws ProtocolException, FormatException {
		rejectBroadcast();

		AddressRange registerRange = dataStore.getAddressMap().getHoldingRegisters();
		// Expected response data size in bytes for count values, as computed by the data store
		// from the range.
		int payloadSize = dataStore.byteCount(address, count, registerRange);
		// The response byte-count field is one byte, so more than 255 bytes can be described only
		// when large frames are allowed.
		if (!largeFramesAllowed && payloadSize > 0xff) {
			throw new FormatException("M102", "Invalid read count (" + count
					+ ") - response byte count (" + payloadSize + ") would not fit in a byte");
		}
		// The 2 bytes are the function code and the byte-count field; for example, 20 data bytes
		// need a maxPduSize of at least 22.
		if (payloadSize + 2 > maxPduSize) {
			throw new FormatException("M103", "Invalid read count (" + count
					+ ") - response would exceed max PDU size (" + maxPduSize + " bytes)");
		}
		// 125 registers of 2 bytes each gives a limit of 250 bytes.
		if (countLimits && payloadSize > 125 * 2) {
			throw new FormatException("M104", "Invalid read count (" + count
					+ ") - response would exceed count limit (125 * 2 bytes)");
		}
		// The request carries this register count in a 16-bit field, so it is checked separately
		// from the byte count.
		int wordCount = dataStore.registerCount(address, count, registerRange);
		if (wordCount > 0xffff) {
			throw new FormatException("M114", "Invalid read count (" + wordCount
					+ ") - will not fit in 16 bits");
		}
		int base = dataStore.holdingAddress(address);
		PduBuilder pb = new PduBuilder();
		// PDU body is the start address followed by the register quantity; the function code goes
		// to Request separately.
		pb.writeWord(base);
		pb.writeWord(wordCount);
		Request request = new Request(unitId, 3, transport.transactionId(), pb.toBytes());
		Frame response = transport.exchange(request);
		// Places the position after the byte-count field and the expected payload, which
		// readPayload uses as the payload end when large frames are allowed.
		response.setPosition(payloadSize + 1);
		// Byte 0 of the response is the byte-count field reported by the device.
		int sizeFromFrame = response.byteAt(0);
		int size = readPayload(response, 1, sizeFromFrame);
		if (checkResponseSizes && size != payloadSize) {
			ResponseError.report("M101", "Wrong byte count in response: " + size
					+ " when expecting " + payloadSize);
		}
		// Bytes are taken at the expected payloadSize, not at the size reported by the frame.
		byte[] bytes = response.bytesAt(1, payloadSize);
		dataStore.storeRead(bytes, address, count, registerRange, checkResponseSizes);
	}

	/**
	 * Read Input Registers - function 4.
	 */
	public final void readInputRegisters(int address, int count) throws ProtocolException, FormatException {
		// Mirrors readHoldingRegisters, but uses function 4, the input register range and
		// inputAddress.
		rejectBroadcast();

		AddressRange range = dataStore.getAddressMap().getInputRegisters();
		int payloadSize = dataStore.byteCount(address, count, range);
		if (!largeFramesAllowed && payloadSize > 0xff) {
			throw new FormatException("M102", "Invalid read count (" + count
					+ ") - response byte count (" + payloadSize + ") would not fit in a byte");
		}
		if (payloadSize + 2 > maxPduSize) {
			throw new FormatException("M103", "Invalid read count (" + count
					+ ") - response would exceed max PDU size (" + maxPduSize + " bytes)");
		}
		if (countLimits && payloadSize > 125 * 2) {
			throw new FormatException("M104", "Invalid read count (" + count
					+ ") - response would exceed count limit (125 * 2 bytes)");
		}
		int wordCount = dataStore.registerCount(address, count, range);
		if (wordCount > 0xffff) {
			throw new FormatException("M114", "Invalid read count (" + wordCount
					+ ") - will not fit in 16 bits");
		}
		int base = dataStore.inputAddress(address);
		PduBuilder builder = new PduBuilder();
		builder.writeWord(base);
		builder.writeWord(wordCount);
		Request request = new Request(unitId, 4, transport.transactionId(), builder.toBytes());
		Frame response = transport.exchange(request);
		response.setPosition(payloadSize + 1);
		// The byte count reported by the device, passed to readPayload as the payload size.
		int responsePayloadSize = response.byteAt(0);
		int size = readPayload(response, 1, responsePayloadSize);
		if (checkResponseSizes && size != payloadSize) {
			ResponseError.report("M101", "Wrong byte count in response: " + size
					+ " when expecting " + payloadSize);
		}
		byte[] bytes = response.bytesAt(1, payloadSize);
		dataStore.storeRead(bytes, address, count, range, checkResponseSizes);
	}

	/**
	 * Write Multiple Registers - function 16
	 */
	public final void writeHoldingRegisters(int address, int count) throws ProtocolException, FormatException {
		AddressRange range = dataStore.getAddressMap().getHoldingRegisters();
		// wordCount fills the 16-bit quantity field and is checked after the values have already
		// been encoded.
		int wordCount = dataStore.registerCount(address, count, range);
		int base = dataStore.holdingAddress(address);
		byte[] payload = dataStore.encodeValues(address, count, range, true);
		if (!largeFramesAllowed && payload.length > 0xff) {
			throw new FormatException("M105", "Invalid write count (" + count
					+ ") - byte count (" + payload.length + ") would not fit in a byte");
		}
		// The 6 bytes are the function code, the start address, the quantity and the byte-count
		// field (1+2+2+1).
		if (payload.length + 6 > maxPduSize) {
			throw new FormatException("M106", "Invalid write count (" + count
					+ ") - request would exceed max PDU size (" + maxPduSize + " bytes)");
		}
		// 123 registers of 2 bytes each gives a limit of 246 bytes.
		if (countLimits && payload.length > 123 * 2) {
			throw new FormatException("M107", "Invalid write count (" + count
					+ ") - request would exceed count limit (123 * 2 bytes)");
		}
		if (wordCount > 0xffff) {
			throw new FormatException("M115", "Invalid write count (" + wordCount
					+ ") - will not fit in 16 bits");
		}
		PduBuilder pdu = new PduBuilder();
		pdu.writeWord(base);
		pdu.writeWord(wordCount);
		// A payload over 0xff bytes gets through the M105 check only with large frames allowed,
		// and then the byte-count field is written as 0.
		pdu.writeByte(payload.length > 0xff ? 0 : payload.length);
		pdu.writeBytes(payload);
		Request request = new Request(unitId, 16, transport.transactionId(), pdu.toBytes());
		Frame response = transport.exchange(request);
		if (checkResponseSizes) {
			// The reply to function 16 echoes the start address and quantity, two words, so the
			// limit is 4 bytes.
			response.setLimit(4);
			int responseAddress = response.wordAt(0);
			if (responseAddress != base) {
				ResponseError.report("M109", "Wrong address in response: "
						+ responseAddress + " instead of " + base);
			}
			int responseCount = response.wordAt(2);
			if (responseCount != wordCount) {
				ResponseError.report("M110", "Wrong count in response: "
						+ responseCount + " instead of " + wordCount);
			}
			/* Note that we return without resetting the frame limit. */
		}
	}

	/**
	 * Write Single Register - function 6
	 */
	public final void writeSingleRegister(int address) throws ProtocolException {
		// No size checks are made: the PDU is the address followed by whatever bytes encodeValues
		// returns for one value.
		AddressRange registerRange = dataStore.getAddressMap().getHoldingRegisters();
		int base = dataStore.holdingAddress(address);
		byte[] bytes = dataStore.encodeValues(address, 1, registerRange, true);
		PduBuilder pb = new PduBuilder();
		pb.writeWord(base);
		pb.writeBytes(bytes);
		Request request = new Request(unitId, 6, transport.transactionId(), pb.toBytes());
		Frame response = transport.exchange(request);
		if (checkResponseSizes) {
			// The function 6 reply echoes the request, so its data is compared byte for byte with
			// what was sent.
			response.setLimit(request.length());
			int responseAddress = response.wordAt(0);
			if (responseAddress != base) {
				ResponseError.report("M109", "Wrong address in response: "
						+ responseAddress + " instead of " + base);
			}
			if (!Arrays.equals(request.data(), response.data())) {
				ResponseError.report("M111", "Wrong value in response");
			}
		}
	}

	/**
	 * Write Mask Register - function 22
	 */
	public final void writeMasks(int address, long andMask, long orMask)
			throws ProtocolException {
		int base = dataStore.holdingAddress(address);
		// The mask buffer is 4 bytes per word spanned by the value at this address, for example 8
		// bytes for a value spanning 2 words.
		int wordCount = dataStore.wordSpan(address);
		byte[] bytes = new byte[wordCount << 2];
		dataStore.encodeMask(wordCount, andMask, bytes, 0, 0);
		// Both masks go into the same buffer: the AND mask gets 0 as its fourth argument and the
		// OR mask gets wordCount.
		dataStore.encodeMask(wordCount, orMask, bytes, wordCount, 0);
		PduBuilder builder = new PduBuilder();
		builder.writeWord(base);
		builder.writeBytes(bytes);
		Request request = new Request(unitId, 22, transport.transactionId(), builder.toBytes());
		Frame response = transport.exchange(request);
		if (checkResponseSizes) {
			// Function 22 also replies with an echo, so the whole request data must come back
			// unchanged.
			response.setLimit(request.length());
			int responseAddress = response.wordAt(0);
			if (responseAddress != base) {
				ResponseError.report("M109", "Wrong address in response: "
						+ responseAddress + " instead of " + base);
			}
			if (!Arrays.equals(request.data(), response.data())) {
				ResponseError.report("M112", "Wrong masks in response");
			}
		}
	}

	/**
	 * Read Coils - function 1.
	 * The coil size comes from the data store and can be zero.
	 * If it's zero each coil takes up one bit, otherwise each coil takes up
	 * that many bytes. The count parameter is a bit count.
	 */
	public final void readCoils(int address, int count) throws ProtocolException, FormatException {
		rejectBroadcast();

		int coilBytes = dataStore.coilBytes();
		// Coil bits pack 8 per byte, rounded up; for example, 20 bits need 3 bytes.
		final int payloadSize = (count + 7) / 8;
		if (!largeFramesAllowed && payloadSize > 0xff) {
			throw new FormatException("M102", "Invalid read count (" + count
					+ ") - response byte count (" + payloadSize + ") would not fit in a byte");
		}
		if (payloadSize + 2 > maxPduSize) {
			throw new FormatException("M103", "Invalid read count (" + count
					+ ") - response would exceed max PDU size (" + maxPduSize + " bytes)");
		}
		// The 2000 limit applies to bits, not to values.
		if (countLimits && count > 2000) {
			throw new FormatException("M108", "Count (" + count
					+ ") exceeds count limit (2000)");
		}
		if (count > 0xffff) {
			throw new FormatException("M114", "Invalid read count (" + count
					+ ") - will not fit in 16 bits");
		}
		AddressRange coilRange = dataStore.getAddressMap().getCoils();
		// Bits per stored value: 1 when the coil size is 0, otherwise 8 per byte, for example 16
		// for 2-byte coils.
		int bitFactor = coilBytes == 0 ? 1 : coilBytes << 3;
		int base = dataStore.coilBase(new RegisterSpan(address, 0));
		// Number of values rounded up; for example, 48 bits of 2-byte coils give 3 values, and 20
		// bits with coil size 0 give 20.
		final int valueCount = (count + bitFactor - 1) / bitFactor;
		PduBuilder pb = new PduBuilder();
		pb.writeWord(base);
		// The quantity sent is the bit count, not the value count.
		pb.writeWord(count);
		Request request = new Request(unitId, 1, transport.transactionId(), pb.toBytes());
		Frame response = transport.exchange(request);
		// The returned size is ignored and payloadSize stays the computed ceil(count/8); no
		// position is set first, so in large-frame mode the measured span starts from the frame's
		// current position.
		readPayload(response, 1, payloadSize);
		if (checkResponseSizes && response.byteAt(0) != payloadSize) {
			ResponseError.report("M101", "Wrong byte count in response: " + response.byteAt(0)
					+ " when expecting " + payloadSize);
		}
		byte[] bytes = response.bytesAt(1, payloadSize);
		// The bit reversal and then the pair swap turn wire bytes into data store order;
		// writeCoils applies the same two steps in the same order before sending.
		if (dataStore.coilBitReverse()) {
			ByteUtil.reverseBits(bytes);
		}
		if (dataStore.coilWordSwap()) {
			ByteUtil.swapBytePairs(bytes);
		}
		// storeRead receives the value count, not the bit count given in count.
		dataStore.storeRead(bytes, address, valueCount, coilRange, checkResponseSizes);
	}

	/**
	 * Read Discrete Inputs - function 2.
	 * See coil equivalent for more details.
	 */
	public final void readDiscreteInputs(int address, int count) throws ProtocolException, FormatException {
		// Same as readCoils, using function 2 and the discrete input size, flags and base.
		rejectBroadcast();

		AddressRange discreteInputRange = dataStore.getAddressMap().getDiscreteInputs();
		int discreteBytes = dataStore.discreteInputBytes();
		final int payloadSize = (count + 7) / 8;
		if (!largeFramesAllowed && payloadSize > 0xff) {
			throw new FormatException("M102", "Invalid read count (" + count
					+ ") - response byte count (" + payloadSize + ") would not fit in a byte");
		}
		if (payloadSize + 2 > maxPduSize) {
			throw new FormatException("M103", "Invalid read count (" + count
					+ ") - response would exceed max PDU size (" + maxPduSize + " bytes)");
		}
		if (countLimits && count > 2000) {
			throw new FormatException("M108", "Count (" + count
					+ ") exceeds count limit (2000)");
		}
		if (count > 0xffff) {
			throw new FormatException("M114", "Invalid read count (" + count
					+ ") - will not fit in 16 bits");
		}
		int bitFactor = discreteBytes == 0 ? 1 : discreteBytes << 3;
		int offset = dataStore.discreteBase(new RegisterSpan(address, 0));
		// For example, 32 bits of 1-byte inputs give 4 values.
		final int valueCount = (count + bitFactor - 1) / bitFactor;
		PduBuilder pb = new PduBuilder();
		pb.writeWord(offset);
		pb.writeWord(count);
		Request request = new Request(unitId, 2, transport.transactionId(), pb.toBytes());
		Frame response = transport.exchange(request);
		readPayload(response, 1, payloadSize);
		if (checkResponseSizes && response.byteAt(0) != payloadSize) {
			ResponseError.report("M101", "Wrong byte count in response: "
					+ response.byteAt(0) + " when expecting " + payloadSize);
		}
		byte[] bytes = response.bytesAt(1, payloadSize);
		if (dataStore.discreteBitReverse()) {
			ByteUtil.reverseBits(bytes);
		}
		if (dataStore.discreteWordSwap()) {
			ByteUtil.swapBytePairs(bytes);
		}
		dataStore.storeRead(bytes, address, valueCount, discreteInputRange, checkResponseSizes);
	}

	/**
	 * Write Multiple Coils - function 15
	 * See read coil for more details.
	 */
	public final void writeCoils(int address, int count) throws ProtocolException, FormatException {
		AddressRange coilRange = dataStore.getAddressMap().getCoils();
		int coilBytes = dataStore.coilBytes();
		// Bytes needed for count bits, for example 20 bits need 3 bytes; this is the size used in
		// the limit checks.
		int byteCount = (count + 7) / 8;
		int bitRatio = coilBytes == 0 ? 1 : coilBytes << 3;
		int base = dataStore.coilBase(new RegisterSpan(address, 0));
		// Number of values covering count bits, rounded up, which is the number of values passed
		// to encodeValues.
		int wordCount = (count + bitRatio - 1) / bitRatio;
		// Expected encoded length: packed bits when the coil size is 0, otherwise coilBytes per
		// value; the asserts run only when assertions are enabled.
		int calculated = (coilBytes == 0) ? ((wordCount + 7) / 8) : (wordCount * coilBytes);
		byte[] payload = dataStore.encodeValues(address, wordCount, coilRange, true);
		assert payload.length == byteCount;
		assert payload.length == calculated;
		if (!largeFramesAllowed && byteCount > 0xff) {
			throw new FormatException("M105", "Invalid write count (" + count
					+ ") - byte count (" + payload.length + ") would not fit in a byte");
		}
		if (byteCount + 6 > maxPduSize) {
			throw new FormatException("M106", "Invalid write count (" + count
					+ ") - request would exceed max PDU size (" + maxPduSize + " bytes)");
		}
		// 1968 bits is the limit for writing multiple coils.
		if (countLimits && count > 1968) {
			throw new FormatException("M108", "Count (" + count
					+ ") exceeds count limit (1968)");
		}
		if (count > 0xffff) {
			throw new FormatException("M115", "Invalid write count (" + count
					+ ") - will not fit in 16 bits");
		}
		if (dataStore.coilBitReverse()) {
			ByteUtil.reverseBits(payload);
		}
		if (dataStore.coilWordSwap()) {
			ByteUtil.swapBytePairs(payload);
		}
		PduBuilder pdu = new PduBuilder();
		pdu.writeWord(base);
		// Like readCoils, the quantity is the bit count, followed by the byte-count field, written
		// as 0 above 0xff.
		pdu.writeWord(count);
		pdu.writeByte(byteCount > 0xff ? 0 : byteCount);
		pdu.writeBytes(payload);
		Request request = new Request(unitId, 15, transport.transactionId(), pdu.toBytes());
		Frame response = transport.exchange(request);
		if (checkResponseSizes) {
			// With payload start 4 and size 0, the frame limit is set to 4, covering the echoed
			// address and quantity; with large frames allowed the position moves to 4 instead.
			readPayload(response, 4, 0);
			int responseAddress = response.wordAt(0);
			if (responseAddress != base) {
				ResponseError.report("M109", "Wrong address in response: "
						+ responseAddress + " instead of " + base);
			}
			int responseCount = response.wordAt(2);
			if (responseCount != count) {
				ResponseError.report("M110", "Wrong count in response: "
						+ responseCount + " instead of " + count);
			}
			/* Note that we return without resetting the frame limit. */
		}
	}

	/**
	 * Write Single Coil - function 5.
	 * See readCoils for more explanation about coil bits. In this case, only one coil
	 * bit is written.
	 */
	public final void writeSingleCoil(int address) throws ProtocolException {
		AddressRange coilRange = dataStore.getAddressMap().getCoils();
		int coilBytes = dataStore.coilBytes();
		// A coil size of 0 means bit-packed storage, and one value then still encodes as one byte,
		// which is what the assert below checks.
		if (coilBytes == 0) {
			coilBytes = 1;
		}
		int base = dataStore.coilBase(new RegisterSpan(address, 0));
		byte[] bytes = dataStore.encodeValues(address, 1, coilRange, true);
		assert bytes.length == coilBytes;
		if (dataStore.coilBitReverse()) {
			ByteUtil.reverseBits(bytes);
		}
		if (dataStore.coilWordSwap()) {
			ByteUtil.swapBytePairs(bytes);
		}
		// Only the low bit of the first byte after the transforms decides the value: on is sent as
		// 0xFF00 and off as 0x0000, the two values function 5 uses.
		int value = ((bytes[0] & 1) == 1) ? 0xff00 : 0x0000;
		PduBuilder pb = new PduBuilder();
		pb.writeWord(base);
		pb.writeWord(value);
		Request request = new Request(unitId, 5, transport.transactionId(), pb.toBytes());
		Frame response = transport.exchange(request);
		if (checkResponseSizes) {
			// The reply echoes the address and the value word, so the frame is limited to those 4
			// bytes as in writeCoils.
			readPayload(response, 4, 0);
			int responseAddress = response.wordAt(0);
			if (responseAddress != base) {
				ResponseError.report("M109", "Wrong address in response: "
						+ responseAddress + " instead of " + base);
			}
			int responseValue = response.wordAt(2);
			if (responseValue != value) {
				ResponseError.report("M111", "Wrong value in response: "
						+ responseValue + " instead of " + value);
			}
			/* Note that we return without resetting the frame limit. */
		}
	}

	/**
	 * Read Write Multiple Registers - function 23
	 */
	public final void readWriteRegisters(int readAddress, int readCount, int writeAddress, int writeCount)
			throws ProtocolException, FormatException {
		rejectBroadcast();

		AddressRange registerRange = dataStore.getAddressMap().getHoldingRegisters();

		/* prepare the read part */
		int readWordCount = dataStore.registerCount(readAddress, readCount, registerRange);
		int readBase = dataStore.holdingAddress(readAddress);

		/* prepare the write part */
		int writeWordCount = dataStore.registerCount(writeAddress, writeCount, registerRange);
		int writeBase = dataStore.holdingAddress(writeAddress);
		byte[] outgoingPayload = dataStore.encodeValues(writeAddress, writeCount, registerRange, true);
		// The write part is checked first, then the read part, and any failure throws before a
		// request is built.
		if (!largeFramesAllowed && outgoingPayload.length > 0xff) {
			throw new FormatException("M105", "Invalid write count (" + writeCount
					+ ") - request byte count (" + outgoingPayload.length + ") would not fit in a byte");
		}
		/* 10 is two address fields, two count fields, the function code,
		 * and one byte for the byte count. */
		if (outgoingPayload.length + 10 > maxPduSize) {
			throw new FormatException("M106", "Invalid write count (" + writeCount
					+ ") - request would exceed max PDU size (" + maxPduSize + "bytes)");
		}
		// 121 registers of 2 bytes each gives a write limit of 242 bytes for this function.
		if (countLimits && outgoingPayload.length > (121 * 2)) {
			throw new FormatException("M107", "Invalid write count (" + writeCount
					+ ") - request would exceed count limit (121 * 2 bytes)");
		}
		if (writeWordCount > 0xffff) {
			throw new FormatException("M115", "Invalid write count (" + writeWordCount
					+ ") - will not fit in 16 bits");
		}
		int payloadSize = dataStore.byteCount(readAddress, readCount, registerRange);
		if (!largeFramesAllowed && payloadSize > 0xff) {
			throw new FormatException("M102", "Invalid read count (" + readCount
					+ ") - response byte count (" + payloadSize + ") would not fit in a byte");
		}
		/* 2 is one byte for the byte count, and one byte for the function code */
		if (payloadSize + 2 > maxPduSize) {
			throw new FormatException("M103", "Invalid read count (" + readCount
					+ ") - response would exceed max PDU size (" + maxPduSize + " bytes)");
		}
		if (countLimits && payloadSize > (125 * 2)) {
			throw new FormatException("M104", "Invalid read count (" + readCount
					+ ") - request would exceed count limit (125 * 2 bytes)");
		}
		if (readWordCount > 0xffff) {
			throw new FormatException("M114", "Invalid read count (" + readWordCount
					+ ") - will not fit in 16 bits");
		}
		PduBuilder builder = new PduBuilder();
		// Request layout is read start, read quantity, write start, write quantity, byte count,
		// then the write data.
		builder.writeWord(readBase);
		builder.writeWord(readWordCount);
		builder.writeWord(writeBase);
		builder.writeWord(writeWordCount);
		builder.writeByte(outgoingPayload.length > 0xff ? 0 : outgoingPayload.length);
		builder.writeBytes(outgoingPayload);
		Request request = new Request(unitId, 23, transport.transactionId(), builder.toBytes());
		Frame incomingFrame = transport.exchange(request);
		// From here, the response is handled exactly as for function 3: position at the expected
		// end, then the reported byte count, then readPayload.
		incomingFrame.setPosition(payloadSize + 1);
		int sizeFromFrame = incomingFrame.byteAt(0);
		int size = readPayload(incomingFrame, 1, sizeFromFrame);
		if (checkResponseSizes && size != payloadSize) {
			ResponseError.report("M101", "Wrong byte count in response: " + size
					+ " when expecting " + payloadSize);
		}
		byte[] bytes = incomingFrame.bytesAt(1, payloadSize);
		// Only the read part is stored, using the original readCount and the holding register
		// range.
		dataStore.storeRead(bytes, readAddress, readCount, registerRange, checkResponseSizes);
	}
}
