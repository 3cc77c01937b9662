/*
 * Tests how Unit parses text into Quantity values and formats them back. Integer units keep the
 * raw bit pattern, and the radix decides how it reads: 10 is signed decimal, 0 is unsigned
 * decimal, and 16, 8 and 2 are unsigned, with 16 and 2 padded to the full width. Float units read
 * and write decimal whatever the radix. Range errors state bounds in the radix used.
 */
package uk.co.norrotec.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class UnitTest {

    /**
     * Asserts that parse throws and returns the message so callers can compare it.
     */
    private static String error(Unit unit, String text, int radix) {
        FormatException ex = assertThrows(FormatException.class, () -> unit.parse(text, radix));
        return ex.getMessage();
    }

    @Test
    void integerFormatsInEachRadix() throws FormatException {
        // -1 is stored as the 16-bit pattern 0xffff, so getLong gives 65535 while getDouble reads
        // it signed as -1.0.
        Quantity q = Unit.int16.parse("-1", 10);
        assertEquals(0xffffL, q.getLong());
        assertEquals(-1.0, q.getDouble());
        assertEquals("-1", q.format(10));
        assertEquals("65535", q.format(0));
        assertEquals("ffff", q.format(16));
        assertEquals("177777", q.format(8));
        assertEquals("0000000000000101", Unit.int16.parse("101", 2).format(2));
        assertEquals("00ff", Unit.int16.parse("ff", 16).format(16));
        assertEquals("255", Unit.int16.parse("ff", 16).format(10));
        assertEquals("-1", Unit.int64.parse("ffffffffffffffff", 16).format(10));
        // Radix 0 allows 0..255 for int8, so 128 parses, and toString shows the same bits signed
        // as -128.
        assertEquals("-128", Unit.int8.parse("128", 0).toString());
    }

    @Test
    void integerRangeErrorsInEachRadix() {
        assertEquals("Must be a number in the range -32768..32767", error(Unit.int16, "32768", 10));
        assertEquals("Must be a number in the range 0..65535", error(Unit.int16, "-1", 0));
        assertEquals("Must be a number in the range 0000..ffff", error(Unit.int16, "10000", 16));
        // Only the throw is checked: octal 200000 is 65536, one past 177777.
        error(Unit.int16, "200000", 8);
        error(Unit.int8, "2", 2);
        error(Unit.int1, "2", 10);
        error(Unit.int32, "", 10);
    }

    @Test
    void parsesSignedOrUnsignedWithinRange() throws FormatException {
        // Bounds and signedness are given directly; the surrounding spaces do not stop the parse.
        Quantity q = Unit.int16.parse(" -5 ", -10, 10, true);
        assertEquals("-5", q.formatRange(-10, 10, true));
        // The same bits read unsigned: 65536 - 5 = 65531.
        assertEquals("65531", q.formatRange(-10, 10, false));
        assertEquals(q, Unit.int16.parse("65531", 0, 65535, false));
        FormatException ex = assertThrows(FormatException.class,
            () -> Unit.int16.parse("11", -10, 10, true));
        assertEquals("Must be a number in the range -10..10", ex.getMessage());
        assertThrows(FormatException.class, () -> Unit.int16.parse("65531", -10, 10, false));
        // 200 lies inside 0..1000 but outside int8's signed -128..127, so the unit's own range
        // still applies.
        assertThrows(FormatException.class, () -> Unit.int8.parse("200", 0, 1000, true));
        assertThrows(FormatException.class, () -> Unit.float64.parse("1e3", 0, 100, true));
    }

    @Test
    void floatsParseAndFormatInDecimalOnly() throws FormatException {
        // The radix is ignored for floats, and the stored value is 0.1 rounded to float precision.
        Quantity q = Unit.float32.parse("0.1", 16);
        assertEquals((double)0.1f, q.getDouble());
        assertEquals("0.1", q.format(16));
        assertEquals("2.5", Unit.float64.parse("2.5", -3, 3, true).formatRange(-3, 3, true));
        assertEquals("Must be a number", error(Unit.float32, "0x10", 10));
        assertEquals(1.5, Unit.float32.toDouble(Float.floatToIntBits(1.5f)));
    }

    @Test
    void convertsBetweenUnits() throws FormatException {
        // Conversion keeps the signed value -1, so all 32 bits are set.
        assertEquals("ffffffff", Unit.int32.convert(Unit.int16.valueOf(-1)).format(16));
        // Converting a float to an integer unit drops the fraction: 2.7 becomes 2.
        assertEquals("2", Unit.int8.convert(Unit.float64.parse("2.7", 10)).format(10));
        assertEquals(-3.0, Unit.float32.convert(Unit.int8.valueOf(-3)).getDouble());
        assertEquals(Unit.float64.zero(), new DoubleProperty().get());
        // Values that do not fit the target unit, such as 1000 for int8 or NaN for int1, throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
            () -> Unit.int8.convert(Unit.int16.valueOf(1000)));
        assertThrows(IllegalArgumentException.class,
            () -> Unit.int1.convert(Unit.float32.parse("NaN", 10)));
    }
}
