package app.protocol;

/**
 * A register and a bit within it.
 */
public final class RegisterSpan {

	private final int register;
	/**
	 * Counts from bit 0 of the value's first byte, as readBits reads it.
	 */
	private final int bit;

	public RegisterSpan(int register, int bit) {
		this.register = register;
		this.bit = bit;
	}

	public final int getRegister() {
		return register;
	}

	public final int getBit() {
		return bit;
	}
}
