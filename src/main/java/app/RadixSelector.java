package app;

import app.ui.ObjectComboField;
import uk.co.norrotec.util.FormatException;

/**
 * A field to choose the radix that values are shown and entered in: 10 for signed decimal, 0 for
 * unsigned decimal, 16, 8 or 2. Its value is the radix, as an Integer.
 */
public final class RadixSelector extends ObjectComboField
{
    /** The radixes and their labels, in the order offered; the labels are also saved. */
    private static final Integer[] RADIXES = {10, 0, 16, 8, 2};
    /**
     * LABELS[i] names RADIXES[i]; the two arrays must keep the same length and order.
     */
    private static final String[] LABELS = {"Decimal", "Unsigned", "Hex", "Octal", "Binary"};

    /**
     * @param signed true to offer signed decimal, false for unsigned values only
     */
    public RadixSelector(boolean signed)
    {
        // Unsigned mode drops the first entry, signed decimal 10, leaving 0, 16, 8 and 2.
        super("Radix", signed ? RADIXES : tail(RADIXES), signed ? LABELS : tail(LABELS));
        setToolTip("Radix in which values are shown and entered");
    }

    private static Object[] tail(Object[] items)
    {
        Object[] rest = new Object[items.length - 1];
        System.arraycopy(items, 1, rest, 0, rest.length);
        return rest;
    }

    /**
     * @param radix the radix to select; it must be one offered
     */
    public final void selectRadix(int radix)
    {
        set(Integer.valueOf(radix));
    }

    /**
     * @param radix a radix offered by this field
     * @return the label of the radix
     */
    public static String formatRadix(int radix)
    {
        // Static and over the full list, so it formats 10 even for a field that does not offer it.
        for (int i = 0; i < RADIXES.length; i++)
            if (RADIXES[i].intValue() == radix)
                return LABELS[i];
        throw new IllegalArgumentException("Invalid radix " + radix);
    }

    /**
     * @param text the label of a radix
     * @return the radix
     * @throws FormatException if the text is no radix label
     */
    public static int parseRadix(String text) throws FormatException
    {
        // Case and surrounding blanks are ignored, so " hex " parses as 16.
        for (int i = 0; i < LABELS.length; i++)
            if (LABELS[i].equalsIgnoreCase(text.trim()))
                return RADIXES[i].intValue();
        throw new FormatException("Invalid radix '" + text + "'");
    }
}
