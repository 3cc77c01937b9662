/*
 * Validates the text of a value field and returns normalized text, or null to reject it. Errors
 * are reported through the field's owner. While the user types, the text passes through unchanged.
 * On commit, the unit of the field's current value parses the text and formats it back.
 */
package app.ui;

import javax.swing.Action;

import uk.co.norrotec.util.FormatException;
import uk.co.norrotec.util.Quantity;

/**
 * An input validator which parses entered values and reports
 * errors in the status bar.
 */
final class ValueParser implements InputValidator
{
    private ValueField owner;

    ValueParser(ValueField owner)
    {
        this.owner = owner;
    }

    /**
     * Prefixes the field label, so label Width with message Value missing shows "Width: Value
     * missing". When the field has no owner, nothing is shown.
     */
    private void showError(String message)
    {
        if (owner.label != null)
            message = owner.label + ": " + message;
        if (owner.owner != null)
            owner.owner.showError(message, new Action[0]);
    }

    @Override
    public String validate(String text, boolean typing)
    {
        // While typing, the status bar is cleared and the text is accepted unchanged.
        if (typing)
        {
            if (owner.owner != null)
                owner.owner.clear();
            return text;
        }
        // Empty text is rejected here, before any parsing.
        if (text.equals(""))
        {
            showError("Value missing");
            return null;
        }
        try
        {
            // Radix 10 or 0 parses and formats within the min and max range, and the flag passed
            // is true only for radix 10.
            if (owner.radix == 10 || owner.radix == 0)
            {
                Quantity num = owner.value.getUnit().parse(text,
                    owner.min, owner.max, owner.radix == 10);
                // A successful parse clears any earlier error from the status bar.
                if (owner.owner != null)
                    owner.owner.clear();
                return num.formatRange(owner.min, owner.max, owner.radix == 10);
            }
            else
            {
                // Any other radix parses and formats in that base, and no min or max is passed.
                Quantity num = owner.value.getUnit().parse(text, owner.radix);
                if (owner.owner != null)
                    owner.owner.clear();
                return num.format(owner.radix);
            }
        }
        catch (FormatException exception)
        {
            showError(exception.getMessage());
        }

        // This line is reached only after a FormatException, whose message has already been shown.
        return null;
    }
}
