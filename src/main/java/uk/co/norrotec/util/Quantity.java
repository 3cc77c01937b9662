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
     * @param  radix  10 for signed decimal, 0 for unsigned decimal, or another radix.
     * @return  String representing the quantity.
     */
    public String format(int radix);

    /**
     * Format the quantity range as a string for display.
     * @param  min      Minimum value.
     * @param  max      Maximum value.
     * @param  integer  Use an integer representation.
     * @return  String representing the range.
     */
    public String formatRange(double min, double max, boolean integer);

}
