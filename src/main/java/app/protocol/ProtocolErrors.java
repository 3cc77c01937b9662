package app.protocol;

/**
 * Texts of the Modbus exception codes; code 0 stands for errors found locally.
 */
public final class ProtocolErrors {

	/**
	 * Indexed by code; code 9 has no text, so it, negative codes and codes above 11 read as
	 * unknown.
	 */
	private static final String[] TEXTS = {
		"Protocol error",
		"Illegal function",
		"Illegal data address",
		"Illegal data value",
		"Server device failure",
		"Acknowledge",
		"Server device busy",
		"Negative acknowledge",
		"Memory parity error",
		null,
		"Gateway path unavailable",
		"Gateway target device failed to respond",
	};

	private ProtocolErrors() {
	}

	public static String getDescription(int code) {
		if (code >= 0 && code < TEXTS.length && TEXTS[code] != null) {
			return TEXTS[code];
		}
		return "Unknown exception code " + code;
	}

	/**
	 * The description, with the code added for Modbus codes, e.g. "Illegal function (code 1)".
	 */
	public static String getMessage(int code) {
		// Code 0 is local, so no code is shown: just "Protocol error".
		return code == 0 ? getDescription(code) : getDescription(code) + " (code " + code + ")";
	}

	/**
	 * Always throws: a message names an address outside the data it may reach, which a slave
	 * answers with code 2.
	 */
	public static void raise(String id, String message) throws ProtocolException {
		throw new ProtocolException(id, 2, null, message);
	}
}
