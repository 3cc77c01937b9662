/*
 * Holds the four address ranges (coils, discrete inputs, input registers, holding registers)
 * together with byte-order flags and bit and word base and mode settings. rangeOf classifies an
 * address by testing the ranges in a fixed order, and ModbusMaster uses the result to pick a
 * function code. containsBit and containsWord test whether a key falls in a small window that
 * starts at bitBase or wordBase and whose width depends on the mode. Copies are made through
 * clone, which clones each range and copies every scalar field. equals and hashCode cover the
 * ranges and flags, but neither looks at the modes.
 */
package app.protocol;

import uk.co.norrotec.util.FormatException;

public class AddressMap implements Cloneable {

	/**
	 * The four range references are final, so callers change a map only by mutating the returned
	 * ranges or the scalar fields.
	 */
	private final AddressRange coils;
	private final AddressRange discreteInputs;
	private final AddressRange inputRegisters;
	private final AddressRange holdingRegisters;
	private boolean bigEndian;
	private boolean wordSwap;
	private int bitBase, wordBase, bitMode, wordMode;

	public AddressMap() {
		// Each range receives this map as its first argument; the bit ranges get 0 where the two
		// register ranges get 0x10000.
		coils = new AddressRange(this, "Coil", 0, 0, 1);
		discreteInputs = new AddressRange(this, "Discrete Input", 0, 0, 1);
		inputRegisters = new AddressRange(this, "Input Register", 0, 0x10000, 1);
		holdingRegisters = new AddressRange(this, "Holding Register", 0, 0x10000, 1);
		bigEndian = true;
		wordSwap = false;
		bitBase = 0;
		wordBase = 0;
		bitMode = 1;
		wordMode = 2;
	}

	/**
	 * Clones the given ranges instead of storing them. bitBase, wordBase, bitMode and wordMode
	 * keep their int default of 0 here, which differs from the public constructor's modes of 1 and
	 * 2, so clone must set them afterwards.
	 */
	private AddressMap(AddressRange coils, AddressRange discreteInputs,
			AddressRange inputRegisters, AddressRange holdingRegisters,
			boolean bigEndian, boolean wordSwap) {
		this.coils = coils.clone();
		this.discreteInputs = discreteInputs.clone();
		this.inputRegisters = inputRegisters.clone();
		this.holdingRegisters = holdingRegisters.clone();
		this.bigEndian = bigEndian;
		this.wordSwap = wordSwap;
	}

	@Override
	public final AddressMap clone() {
		AddressMap copy = new AddressMap(coils, discreteInputs, inputRegisters,
				holdingRegisters, bigEndian, wordSwap);
		// Without these four copies the clone would carry zero bases and modes of 0, which widens
		// the containsBit and containsWord windows to 8 and 16.
		copy.bitBase = bitBase;
		copy.wordBase = wordBase;
		copy.bitMode = bitMode;
		copy.wordMode = wordMode;
		return copy;
	}

	public final AddressRange getCoils() {
		return coils;
	}

	public final AddressRange getDiscreteInputs() {
		return discreteInputs;
	}

	public final AddressRange getInputRegisters() {
		return inputRegisters;
	}

	public final AddressRange getHoldingRegisters() {
		return holdingRegisters;
	}

	public final boolean getBigEndian() {
		return bigEndian;
	}

	public final void setBigEndian(boolean value) {
		bigEndian = value;
	}

	public final boolean getWordSwap() {
		return wordSwap;
	}

	public final void setWordSwap(boolean value) {
		wordSwap = value;
	}

	public final int getBitBase() {
		return bitBase;
	}

	public final void setBitBase(int value) {
		bitBase = value;
	}

	public final int getWordBase() {
		return wordBase;
	}

	public final void setWordBase(int value) {
		wordBase = value;
	}

	final void setBitMode(int value) {
		bitMode = value;
	}

	final void setWordMode(int value) {
		wordMode = value;
	}

	final int getBitMode() {
		return bitMode;
	}

	final int getWordMode() {
		return wordMode;
	}

	/**
	 * Returns true only when key minus bitBase is in [0, end), with end 8 for bitMode 0 and 1 for
	 * any other mode; for example, with bitBase 100 and bitMode 0, keys 100 to 107 match, and with
	 * mode 1 only 100 matches.
	 */
	final boolean containsBit(int key) {
		if (key < bitBase) {
			return false;
		}
		key -= bitBase;
		int end = bitMode == 0 ? 8 : 1;
		if (key < end) {
			return true;
		}
		return false;
	}

	final boolean containsWord(int key) {
		if (key < wordBase) {
			return false;
		}
		key -= wordBase;
		// Mode 0 spans 16 keys, mode 1 spans 2, and any other mode, including the default 2, spans
		// only wordBase itself; for example, wordBase 40 with mode 1 accepts 40 and 41.
		final int end = (wordMode == 0) ? 16 : (wordMode == 1) ? 2 : 1;
		if (key < end) {
			return true;
		}
		return false;
	}

	final boolean inCoils(int key) {
		return coils.contains(key);
	}

	final boolean inDiscreteInputs(int key) {
		return discreteInputs.contains(key);
	}

	/**
	 * Returns the range that a given address belongs to, otherwise returns null.
	 */
	final AddressRange rangeOf(int key) {
		// The order decides the answer when ranges overlap: holding registers win over input
		// registers, which win over coils, then discrete inputs.
		if (holdingRegisters.contains(key)) {
			return holdingRegisters;
		}
		if (inputRegisters.contains(key)) {
			return inputRegisters;
		}
		if (inCoils(key)) {
			return coils;
		}
		if (inDiscreteInputs(key)) {
			return discreteInputs;
		}
		return null;
	}

	/**
	 * Checks in the same order as rangeOf; the first range that throws stops the others from being
	 * checked.
	 */
	final void validateRanges() throws FormatException {
		holdingRegisters.validate();
		inputRegisters.validate();
		coils.validate();
		discreteInputs.validate();
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof AddressMap)) {
			return false;
		}
		AddressMap other = (AddressMap) object;
		// bitMode and wordMode are not compared, so maps that differ only in mode are equal.
		return holdingRegisters.equals(other.holdingRegisters)
				&& inputRegisters.equals(other.inputRegisters)
				&& coils.equals(other.coils)
				&& discreteInputs.equals(other.discreteInputs)
				&& bigEndian == other.bigEndian
				&& wordSwap == other.wordSwap
				&& bitBase == other.bitBase
				&& wordBase == other.wordBase;
	}

	@Override
	public int hashCode() {
		// Uses only the ranges and the two flags, which keeps equal maps hashing alike; when both
		// flags are true their two 1s cancel in the XOR.
		return holdingRegisters.hashCode()
				^ inputRegisters.hashCode()
				^ coils.hashCode()
				^ discreteInputs.hashCode()
				^ (bigEndian ? 1 : 0)
				^ (wordSwap ? 1 : 0);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Lists holding, input, coil and discrete ranges, then bigEndian, wordSwap, bitBase and
		// wordBase, separated by spaces.
		sb.append("[AddressMap");
		sb.append(" ");
		sb.append(holdingRegisters.toString());
		sb.append(" ");
		sb.append(inputRegisters.toString());
		sb.append(" ");
		sb.append(coils.toString());
		sb.append(" ");
		sb.append(discreteInputs.toString());
		sb.append(" ");
		sb.append(bigEndian);
		sb.append(" ");
		sb.append(wordSwap);
		sb.append(" ");
		sb.append(bitBase);
		sb.append(" ");
		sb.append(wordBase);
		sb.append("]");
		return sb.toString();
	}
}
