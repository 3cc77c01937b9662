package uk.co.norrotec.util;

/**
 * Encapsulate a double value, with an associated {@link Unit}.
 * This class is immutable, which means it is thread-safe.
 */
final class DoubleValue implements Quantity {

    private final Unit unit;
    private final double value;
    
    DoubleValue(Unit unit, double value) {
        this.unit = unit;
        this.value = value;
    }

    @Override
    public final Unit getUnit() {
        return unit;
    }

    public final long getLong() {
        // NaN and values outside the long range map to 0 rather than to the saturated value a
        // plain cast would give.
        if (value < Long.MIN_VALUE || value > Long.MAX_VALUE || Double.isNaN(value))
            return 0L;
        
        return (long)value;
    }

    @Override
    public final double getDouble() {
        return value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof DoubleValue)) {
            return false;
        }
        // Units are compared by identity, so two values are equal only when they share the same
        // Unit instance.
        if (((DoubleValue)obj).unit != unit) {
            return false;
        }
        if (((DoubleValue)obj).value != value) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // This truncates to an int, so 1.2 and 1.7 share a hash, and the result stays consistent
        // with equals.
        return (int)value;
    }

    /**
     * {@inheritDoc}
     * <p>
     * The <code>radix</code> argument is ignored.
     * <p>
     * @see  Unit#formatValue(double)
     */
    @Override
    public final String format(int radix) {
        // Formatting is delegated entirely to the Unit; the radix has no effect for doubles.
        return unit.formatValue(value);
    }

    /**
     * {@inheritDoc}
     * <p>
     * The <code>integer</code> argument is ignored.
     * <p>
     * @see  Unit#formatRange(double, double, double)
     */
    @Override
    public final String formatRange(double min, double max, boolean integer) {
        return unit.formatRange(value, min, max);
    }

    @Override
    public final String toString() {
        return format(10);
    }
}
