/*
 * Validates the text of a NumberField. While the user is typing it only clears the message panel.
 * On commit it rejects empty text, parses with NumberField.parse and checks the result against the
 * owner's min and max. It returns the reformatted text on success, or null after showing an error.
 */
package app.ui;

import javax.swing.Action;

final class IntegerValidator implements InputValidator {
	private NumberField owner;
	IntegerValidator(NumberField owner) {
		this.owner = owner;
	}
	
	/**
	 * Radix 0 is described as unsigned decimal, and any radix not listed keeps the base text "a".
	 * For radix 16 with limits 0 and 255, the message reads "Must be a hexadecimal integer in the
	 * range " followed by the owner's formatting of 0 and 255.
	 */
	private String describeRequirement() {
		String base = "a";
		switch (owner.radix) {
			case 0:
				base = "an unsigned decimal";
				break;
			case 2:
				base = "a binary";
				break;
			case 8:
				base = "an octal";
				break;
			case 10:
				base = "a decimal";
				break;
			case 16:
				base = "a hexadecimal";
				break;
			}
			return "Must be " + base + " integer in the range " +
			owner.format(owner.min) + " to " + owner.format(owner.max);
	}
	
	/**
	 * The owner's title, when present, prefixes the message. Without a message panel the error is
	 * not shown anywhere, but validate still returns null.
	 */
	private void showError(String message) {
		String header = owner.title;
		if (header != null)
			message = header + ": " + message;
		if (owner.messagePanel != null)
			owner.messagePanel.showError(message, new Action [0]);
	}
	
	public final String validate(String value, boolean typing) {
		// During typing nothing is checked; the error message clears and the text
		// passes through unchanged.
		if (typing) {
			if (owner.messagePanel != null)
				owner.messagePanel.clear();
			return value;
		}
		if (value.equals("")) {
			showError("Value missing");
			return null;
		}
		try {
			long intValue = NumberField.parse(owner, value);
			if (intValue < owner.min || intValue > owner.max) {
				showError(describeRequirement());
				return null;
			}
			if (owner.messagePanel != null)
				owner.messagePanel.clear();
			// Returning the reformatted text lets the model commit the canonical form rather than
			// what was typed.
			return owner.format(intValue);
		}
		catch (NumberFormatException ex) {
			showError(describeRequirement());
			return null;
		}
	}
}
