package app;

import app.ui.FieldView;

/**
 * Edits the scale of a register, the multiplier its value is shown with.
 */
final class MultiplierPanel
{
	final Register model;
	/** Holds a Double. */
	final FieldView multiplierField;

	MultiplierPanel(Register model, FieldView multiplierField)
	{
		this.model = model;
		this.multiplierField = multiplierField;
		// The listener holds this panel, so it reaches both the register and the field.
		multiplierField.addListener(new MultiplierListener(this));
	}
}
