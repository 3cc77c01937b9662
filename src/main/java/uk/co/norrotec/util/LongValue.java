package uk.co.norrotec.util;

/**
 * Encapsulate a long value, with an associated {@link Unit}.
 * This class is immutable, which means it is thread-safe.
 */
final class LongValue implements Quantity {

    private final Unit unit;
    private final long value;
    
    LongValue(Unit unit, long value) {
        this.unit = unit;
        this.value = value;
    }

    @Override
    public final Unit getUnit() {
        return unit;
    }

    @Override
    public final long getLong() {
        return value;
    }

    @Override
    public final double getDouble() {
        // The Unit decides the scaling, so getDouble may differ from getLong.
        return unit.toDouble(value);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof LongValue)) {
            return false;
        }
        // Units are compared by identity, as in DoubleValue.
        if (((LongValue)obj).unit != unit) {
            return false;
        }
        if (((LongValue)obj).value != value) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Only the low 32 bits are kept, so values that differ by a multiple of 2^32 collide.
        return (int)value;
    }

    /**
     * {@inheritDoc}
     * <p>
     * @see  Unit#format(long, int)
     */
    @Override
    public final String format(int radix) {
        return unit.format(value, radix);
    }

    /**
     * {@inheritDoc}
     * <p>
     * If <code>integer</code> is true, the value is first converted
     * with {@link Unit#toDouble(long)}.
     * <p>
     * @see  Unit#formatRange(double, double, double)
     */
    @Override
    public final String formatRange(double min, double max, boolean integer) {
        // When integer is false, the raw long is widened to a double without the unit conversion.
        return unit.formatRange(integer ? unit.toDouble(value) : value, min, max);
    }

    @Override
    public final String toString() {
        return format(10);
    }
}
