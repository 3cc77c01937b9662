package uk.co.norrotec.util;

/**
 * The data type of a register value: a single bit, a signed
 * 8, 16, 32 or 64-bit integer, or a 32 or 64-bit IEEE floating
 * point number.
 * <p>
 * Integer values are held as {@link LongValue}, whose long is the raw
 * bit pattern (for example 0xffff for an int16 of -1), and floating
 * point values as {@link DoubleValue}.
 */
public enum Unit {
    /** Single bit: coil or discrete input. */
    int1(1, false),
    /** 8-bit signed integer. */
    int8(8, false),
    /** 16-bit signed integer. */
    int16(16, false),
    /** 32-bit signed integer. */
    int32(32, false),
    /** 64-bit signed integer. */
    int64(64, false),
    /** 32-bit floating point number. */
    float32(32, true),
    /** 64-bit floating point number. */
    float64(64, true);

    private final int bits;
    private final boolean floating;

    private Unit(int bits, boolean floating) {
        this.bits = bits;
        this.floating = floating;
    }

    /**
     * @return  <code>true</code> for a floating point unit.
     */
    public boolean isFloat() {
        return floating;
    }

    /**
     * @return  Mask covering the raw bits of an integer unit.
     */
    private long mask() {
        // Java takes shift counts mod 64, so 1L << 64 is 1 and 64 bits needs its own case. For
        // int16 the mask is 0xffff.
        return bits == 64 ? -1L : (1L << bits) - 1;
    }

    /**
     * @return  Smallest value of an integer unit.
     */
    private long minValue() {
        // For int8 this is -128. int1 is unsigned, 0..1.
        return this == int1 ? 0L : -1L << (bits - 1);
    }

    /**
     * @return  Largest value of an integer unit.
     */
    private long maxValue() {
        // ~(-128) is 127, the largest int8.
        return this == int1 ? 1L : ~minValue();
    }

    /**
     * @param   raw  Raw bits of an integer unit.
     * @return  The value, sign-extended from the unit's width.
     */
    private long toSigned(long raw) {
        if (this == int1) {
            return raw & 1L;
        }
        // Shifting up and back sign-extends. For int16, 0xffff gives -1 and 0x8000 gives -32768.
        return (raw << (64 - bits)) >> (64 - bits);
    }

    /**
     * @param   value  Value to be held.
     * @return  <code>value</code> at the precision of a floating point unit.
     */
    private double round(double value) {
        // The cast drops to float precision, so 0.1 is held as the nearest float value.
        return this == float32 ? (float)value : value;
    }

    /**
     * @return  The value zero in this unit.
     */
    public Quantity zero() {
        return valueOf(0L);
    }

    /**
     * @param   value  Value; for an integer unit, only the low bits
     *                 of the unit's width are kept.
     * @return  The value in this unit.
     */
    public Quantity valueOf(long value) {
        if (floating) {
            return new DoubleValue(this, round(value));
        }
        // Only the low bits are kept. For int8, 300 (0x12c) is held as 0x2c.
        return new LongValue(this, value & mask());
    }

    /**
     * Convert a quantity to this unit.
     * A floating point value is truncated to an integer unit.
     * @param   quantity  Quantity to be converted.
     * @return  The same value in this unit.
     * @throws IllegalArgumentException  if the value does not fit
     *         in an integer unit.
     */
    public Quantity convert(Quantity quantity) {
        Unit from = quantity.getUnit();
        if (floating) {
            return new DoubleValue(this, round(quantity.getDouble()));
        }
        long value;
        if (from.floating) {
            double d = quantity.getDouble();
            // The negated test also rejects NaN, since every comparison with NaN is false.
            if (!(d >= minValue() && d <= maxValue())) {
                throw new IllegalArgumentException(d + " does not fit in " + this);
            }
            // The cast truncates toward zero, so -2.7 gives -2.
            value = (long)d;
        } else {
            // An integer source is first sign-extended from its own width. An int16 raw 0xffff
            // becomes -1, not 65535.
            value = from.toSigned(quantity.getLong());
        }
        // For example, int16 -1 fits int8, but int32 40000 does not fit int16.
        if (value < minValue() || value > maxValue()) {
            throw new IllegalArgumentException(value + " does not fit in " + this);
        }
        return new LongValue(this, value & mask());
    }

    /**
     * Parse a decimal value, which must lie in the range
     * <code>min..max</code>.
     * @param   text    Text to be parsed.
     * @param   min     Minimum value.
     * @param   max     Maximum value.
     * @param   signed  For an integer unit, whether the text is a signed
     *                  value or the unsigned raw bits.
     * @return  The value in this unit.
     * @throws FormatException  if the text is not such a value.
     */
    public Quantity parse(String text, double min, double max, boolean signed)
        throws FormatException
    {
        text = text.trim();
        Quantity result = null;
        double value = Double.NaN;
        try {
            if (floating) {
                value = round(Double.parseDouble(text));
                result = new DoubleValue(this, value);
            } else if (signed) {
                long v = Long.parseLong(text);
                if (v >= minValue() && v <= maxValue()) {
                    value = v;
                    result = new LongValue(this, v & mask());
                }
            } else {
                long raw = Long.parseUnsignedLong(text);
                if (Long.compareUnsigned(raw, mask()) <= 0) {
                    // For int64, raw bits above Long.MAX_VALUE arrive negative. Adding 2^64 gives
                    // their unsigned size for the range check.
                    value = raw >= 0 ? raw : raw + 0x1p64;
                    result = new LongValue(this, raw);
                }
            }
        } catch (NumberFormatException ex) {
            // Reported below
        }
        // Text parsed as "NaN" leaves value NaN, which fails the range test and is rejected.
        if (result == null || !(value >= min && value <= max)) {
            throw new FormatException("Must be a number in the range "
                + formatValue(min) + ".." + formatValue(max));
        }
        return result;
    }

    /**
     * Parse a value in the given radix.
     * A floating point unit is always parsed as decimal.
     * @param   text   Text to be parsed.
     * @param   radix  10 for signed decimal, 0 for unsigned decimal,
     *                 otherwise the radix of the unsigned raw bits.
     * @return  The value in this unit.
     * @throws FormatException  if the text is not such a value.
     */
    public Quantity parse(String text, int radix) throws FormatException {
        text = text.trim();
        try {
            if (floating) {
                return new DoubleValue(this, round(Double.parseDouble(text)));
            } else if (radix == 10) {
                long value = Long.parseLong(text);
                if (value >= minValue() && value <= maxValue()) {
                    return new LongValue(this, value & mask());
                }
            } else {
                // Radix 0 means unsigned decimal.
                long raw = Long.parseUnsignedLong(text, radix == 0 ? 10 : radix);
                if (Long.compareUnsigned(raw, mask()) <= 0) {
                    return new LongValue(this, raw);
                }
            }
        } catch (NumberFormatException ex) {
            // For integer units, the fall-through below gives the range message instead.
            if (floating) {
                throw new FormatException("Must be a number");
            }
        }
        // The range is shown in the radix asked for. int8 in radix 16 reads "00..ff".
        long first = radix == 10 ? minValue() : 0L;
        long last = radix == 10 ? maxValue() : mask();
        throw new FormatException("Must be a number in the range "
            + format(first, radix) + ".." + format(last, radix));
    }

    /**
     * @param   raw  Raw bits of a value in this unit.
     * @return  The value, as a double.
     */
    public double toDouble(long raw) {
        if (this == float32) {
            // Only the low 32 bits of raw are used.
            return Float.intBitsToFloat((int)raw);
        }
        if (this == float64) {
            return Double.longBitsToDouble(raw);
        }
        return toSigned(raw);
    }

    /**
     * Format a value for display.
     * @param   value  Raw bits of a value in this unit.
     * @param   radix  10 for signed decimal, 0 for unsigned decimal,
     *                 otherwise the radix of the raw bits, padded with zeros
     *                 to the unit's width. A floating point unit is always
     *                 shown in decimal.
     * @return  String representing the value.
     */
    public String format(long value, int radix) {
        if (floating) {
            return formatValue(toDouble(value));
        }
        if (radix == 10) {
            return Long.toString(toSigned(value));
        }
        if (radix == 0) {
            return Long.toUnsignedString(value & mask());
        }
        StringBuilder buf = new StringBuilder(Long.toUnsignedString(value & mask(), radix));
        // The width comes from the mask, so int16 in radix 16 is 4 digits and 0xff shows as
        // "00ff".
        int width = Long.toUnsignedString(mask(), radix).length();
        while (buf.length() < width) {
            buf.insert(0, '0');
        }
        return buf.toString();
    }

    /**
     * Format a value in decimal, at the precision of this unit.
     * @param   value  Value to be formatted.
     * @return  String representing the value.
     */
    public String formatValue(double value) {
        if (this == float32) {
            return Float.toString((float)value);
        }
        if (this == float64) {
            return Double.toString(value);
        }
        // Integer units truncate toward zero.
        return Long.toString((long)value);
    }

    /**
     * Format a value which is entered in the range <code>min..max</code>.
     * The text is that of {@link #formatValue(double)}, and parses back
     * with {@link #parse(String, double, double, boolean)}.
     * @param   value  Value to be formatted.
     * @param   min    Minimum value.
     * @param   max    Maximum value.
     * @return  String representing the value.
     */
    public String formatRange(double value, double min, double max) {
        // min and max do not change the text.
        return formatValue(value);
    }
}
