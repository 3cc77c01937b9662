package uk.co.norrotec.util;

/**
 * Encapsulate a value associated with a {@link Unit}.
 */
public interface Quantity {

    /**
     * @return  Unit associated with value.
     */
    public Unit getUnit();

    /**
     * @return  Value converted from the internal representation to
     *          a long integer.
     */
    public long getLong();

    /**
     * @return  Value converted from the internal representation to
     *          a double-precision floating point value.
     */
    public double getDouble();

    /**
     * Format the quantity as a string for display.
     * @param  mindigits  The minimum number of digits to display.
     * @return  String representing the quantity.
     */
    public String format(int mindigits);

    /**
     * Format the quantity range as a string for display.
     * @param  min      Minimum value.
     * @param  max      Maximum value.
     * @param  integer  Use an integer representation.
     * @return  String representing the range.
     */
    public String formatRange(double min, double max, boolean integer);

}
