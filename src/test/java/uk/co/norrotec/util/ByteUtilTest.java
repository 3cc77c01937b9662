/*
 * Checks ByteUtil's most-significant-byte-first reads and writes of shorts, ints, longs, floats
 * and doubles at any offset. Also checks its space-separated lowercase hex strings, parsing that
 * rejects out-of-range or non-hex bytes, and its in-place swaps, bit reversal and masks.
 */
package uk.co.norrotec.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ByteUtilTest {

    @Test
    void integersRoundTripMsbFirst() {
        // The int sits at 1-4, the long at 3-10 over part of it, and the short at 10-11. Byte 0
        // staying 0 shows nothing is written before an offset.
        byte[] a = new byte[12];
        ByteUtil.writeInt(0x89abcdef, a, 1);
        assertEquals("00 89 ab cd ef", ByteUtil.toHexString(a, 0, 5));
        assertEquals(0x89abcdef, ByteUtil.readInt(a, 1));
        ByteUtil.writeLong(-2L, a, 3);
        assertEquals(-2L, ByteUtil.readLong(a, 3));
        ByteUtil.writeShort((short)-2, a, 10);
        assertEquals(-2, ByteUtil.readShort(a, 10));
        assertEquals(0, a[0]);
    }

    @Test
    void floatsRoundTripAtStartOfArray() {
        byte[] a = new byte[8];
        ByteUtil.writeFloat(1.5f, a, 0);
        // 1.5f has the bits 0x3fc00000, written high byte first.
        assertEquals("3f c0 00 00", ByteUtil.toHexString(a, 0, 4));
        assertEquals(1.5f, ByteUtil.readFloat(a, 0));
        ByteUtil.writeDouble(-0.25, a, 0);
        assertEquals(-0.25, ByteUtil.readDouble(a, 0));
    }

    @Test
    void hexStringsParseAndRejectBadBytes() throws FormatException {
        // Spaces and tabs both separate bytes.
        assertArrayEquals(new byte[] { 0x01, (byte)0xff, 0x7f }, ByteUtil.fromHexString("01 ff\t7f"));
        assertArrayEquals(new byte[0], ByteUtil.fromHexString(""));
        assertEquals("", ByteUtil.toHexString(new byte[0]));
        // 0x100 is too big for a byte, and a negative value is refused as well.
        assertThrows(FormatException.class, () -> ByteUtil.fromHexString("100"));
        assertThrows(FormatException.class, () -> ByteUtil.fromHexString("-1"));
        assertThrows(FormatException.class, () -> ByteUtil.fromHexString("zz"));
    }

    @Test
    void swapsReversesAndMasksInPlace() {
        byte[] v = { 1, 2, 3 };
        // With an odd length, the last byte has no partner and stays put.
        ByteUtil.swapBytePairs(v);
        assertArrayEquals(new byte[] { 2, 1, 3 }, v);

        byte[] bits = { 0x01, 0x0f, (byte)0xa0 };
        ByteUtil.reverseBits(bits);
        // Bits reverse within each byte: 0xa0 = 10100000 becomes 00000101 = 0x05.
        assertArrayEquals(new byte[] { (byte)0x80, (byte)0xf0, 0x05 }, bits);

        byte[] m = { 0x3c };
        // 0x3c & 0x0f = 0x0c; 0x0c | 0x41 = 0x4d; 0x4d & ~0x05 = 01001101 & 11111010 = 0x48.
        ByteUtil.andInPlace(m, new byte[] { 0x0f });
        assertEquals(0x0c, m[0]);
        ByteUtil.orInPlace(m, new byte[] { 0x41 });
        assertEquals(0x4d, m[0]);
        ByteUtil.andNotInPlace(m, new byte[] { 0x05 });
        assertEquals(0x48, m[0]);
    }
}
