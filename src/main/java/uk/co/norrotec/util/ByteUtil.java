package uk.co.norrotec.util;

/**
 * Provide miscellaneous array handling.
 */
public final class ByteUtil {
    
    private static final char[] HEX_CHARS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',
        };
    
    private ByteUtil() { }
    
    /**
     * Set two array elements to a 16-bit value, in MSB-first order.
     *
     * @param  value  Value to set.
     * @param  array  Array to set.
     * @param  index  Index of the first array element.
     */
    public static void writeShort(short value, byte[] array, int index) {
        // For example 0x1234 gives {0x12, 0x34}.
        array[index++] = (byte)(value >> 8);
        array[index++] = (byte)value;
    }
    
    /**
     * Read a 16-bit value stored in an array element,
     * in MSB-first order.
     *
     * @param  array  Array to read.
     * @param  index  Index of first array element.
     */
    public static short readShort(byte[] array, int index) {
        // Masking with 0xff stops sign extension; for example bytes {0xff, 0xfe} give (short)
        // 0xfffe, which is -2.
        return (short)(((array[index++] & 0xff) << 8)
            | (array[index++] & 0xff));
    }
    
    /**
     * Set an array element to a 32-bit value, in MSB-first order.
     *
     * @param  value  Value to set.
     * @param  array  Array to initialize.
     * @param  index  Index of an array element.
     */
    public static void writeInt(int value, byte[] array, int index) {
        // Four bytes are written starting at index, so the array needs at least index+4 elements.
        array[index++] = (byte)(value >> 24);
        array[index++] = (byte)(value >> 16);
        array[index++] = (byte)(value >> 8);
        array[index++] = (byte)value;
    }
    
    /**
     * Read a 32-bit value stored in an array element, in
     * MSB-first order.
     *
     * @param  array  Array containing value.
     * @param  index  Index of array element.
     */
    public static int readInt(byte[] array, int index) {
        // Each byte is masked before shifting; otherwise a negative byte would set all the higher
        // bits.
        return ((array[index++] & 0xff) << 24)
        | ((array[index++] & 0xff) << 16)
        | ((array[index++] & 0xff) << 8)
        | (array[index++] & 0xff);
    }
    
    /**
     * Set an array element to a 64-bit value, in MSB-first order.
     *
     * @param  value  Value to set.
     * @param  array  Array to initialize.
     * @param  index  Index of an array element.
     */
    public static void writeLong(long value, byte[] array, int index) {
        array[index++] = (byte)(value >> 56);
        array[index++] = (byte)(value >> 48);
        array[index++] = (byte)(value >> 40);
        array[index++] = (byte)(value >> 32);
        array[index++] = (byte)(value >> 24);
        array[index++] = (byte)(value >> 16);
        array[index++] = (byte)(value >> 8);
        array[index++] = (byte)value;
    }
    
    /**
     * Read a signed 64-bit value stored in an array element, in
     * MSB-first order.
     *
     * @param  array  Array containing value.
     * @param  index  Index of array element.
     */
    public static long readLong(byte[] array, int index) {
        // Each byte is widened to long before the mask and shift, because an int shift by 56 would
        // wrap to a shift by 24.
        return (((long)array[index++] & 0xff) << 56)
        | (((long)array[index++] & 0xff) << 48)
        | (((long)array[index++] & 0xff) << 40)
        | (((long)array[index++] & 0xff) << 32)
        | (((long)array[index++] & 0xff) << 24)
        | (((long)array[index++] & 0xff) << 16)
        | (((long)array[index++] & 0xff) << 8)
        | ((long)array[index++] & 0xff);
    }
    
    /**
     * Set the start of the array to a 32-bit floating-point value,
     * in MSB-first order. The <code>index</code> argument is ignored.
     *
     * @param  value  Value to set.
     * @param  array  Array to initialize.
     * @param  index  Ignored.
     */
    public static void writeFloat(float value, byte[] array, int index) {
        // Uses raw IEEE-754 bits written at position 0; the index parameter is not applied.
        writeInt(Float.floatToIntBits(value), array, 0);
    }
    
    /**
     * Read a 32-bit floating-point value stored at the start of the array,
     * in MSB-first order. The <code>index</code> argument is ignored.
     *
     * @param  array  Array containing value.
     * @param  index  Ignored.
     */
    public static float readFloat(byte[] array, int index) {
        return Float.intBitsToFloat(readInt(array, 0));
    }
    
    /**
     * Set the start of the array to a 64-bit floating-point value,
     * in MSB-first order. The <code>index</code> argument is ignored.
     *
     * @param  value  Value to set.
     * @param  array  Array to initialize.
     * @param  index  Ignored.
     */
    public static void writeDouble(double value, byte[] array, int index) {
        // Uses doubleToLongBits, so every NaN is written as the canonical NaN pattern.
        writeLong(Double.doubleToLongBits(value), array, 0);
    }
    
    /**
     * Read a 64-bit floating-point value stored at the start of the array,
     * in MSB-first order. The <code>index</code> argument is ignored.
     *
     * @param  array  Array containing value.
     * @param  index  Ignored.
     */
    public static double readDouble(byte[] array, int index) {
        return Double.longBitsToDouble(readLong(array, 0));
    }
    
    /**
     * Reorder the array so that the bytes are in reverse order in
     * every adjacent byte-pair.
     *
     * @param  v  Array to be reordered.
     */
    public static void swapBytePairs(byte[] v) {
        // With an odd length, the last byte stays in place; for example {1,2,3} becomes {2,1,3}.
        for (int i = 0; i < v.length - 1; i += 2) {
            byte tmp = v[i];
            v[i] = v[i + 1];
            v[i + 1] = tmp;
        }
    }
    
    /**
     * Perform bitwise AND operation on the array elements, in place.
     *
     * @param  v1  First operand, modified in place.
     * @param  v2  Second operand, at least as long as v1.
     */
    public static void andInPlace(byte[] v1, byte[] v2) {
        for (int i = 0; i < v1.length; i++) {
            // Only v1.length elements are processed; a shorter v2 throws
            // ArrayIndexOutOfBoundsException.
            v1[i] &= v2[i];
        }
    }
    
    /**
     * Perform bitwise OR operation on the array elements, in place.
     *
     * @param  v1  First operand, modified in place.
     * @param  v2  Second operand, at least as long as v1.
     */
    public static void orInPlace(byte[] v1, byte[] v2) {
        for (int i = 0; i < v1.length; i++) {
            v1[i] |= v2[i];
        }
    }
    
    /**
     * Perform bitwise AND NOT operation on the array elements, in place.
     *
     * @param  v1  First operand, modified in place.
     * @param  v2  Second operand, at least as long as v1.
     */
    public static void andNotInPlace(byte[] v1, byte[] v2) {
        for (int i = 0; i < v1.length; i++) {
            v1[i] &= ~v2[i];
        }
    }
    
    /**
     * Return a hex dump of a byte array.
     *
     * @param  v      Array to dump.
     * @param  first  First byte to dump.
     * @param  n      Number of bytes to dump.
     */
    public static String toHexString(byte[] v, int first, int n) {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < n; i++) {
            if (i != 0) {
                buf.append(' ');
            }
            int b = v[first + i];
            // The upper nibble is masked after the shift, so negative bytes index correctly; for
            // example -1 gives "ff".
            buf.append(HEX_CHARS[(b >> 4) & 0xf]);
            buf.append(HEX_CHARS[b & 0xf]);
        }
        // n == 0 gives an empty string; negative n also gives one, because the loop never runs.
        if (buf.length() == 0)
            return "";
        return buf.toString();
    }
    
    /**
     * Return a hex dump of a byte array.
     *
     * @param  v      Array to dump.
     */
    public static String toHexString(byte[] v) {
        return toHexString(v, 0, v.length);
    }
    
    /**
     * Return a byte array corresponding to a string of hex digits.
     *
     * @param  v  String to be converted.
     * @throws FormatException if a syntax error is detected.
     */
    public static byte[] fromHexString(String v) throws FormatException {
        String err = "Must be a hex number in the range 00..ff";
        
        // The empty string is handled first, because splitting "" would yield one empty token and
        // fail to parse.
        if (v.equals("")) {
            return new byte[0];
        }
        
        try {
            // Tokens are separated by whitespace runs; leading whitespace produces an empty first
            // token, which fails parsing with FormatException.
            String[] s = v.split("\\s+", 0);
            byte[] result = new byte[s.length];
            for (int i = 0; i < s.length; i++) {
                int value = Integer.parseInt(s[i], 16);
                // Also rejects the sign that parseInt accepts; for example "-1" is below 0, while
                // "+ff" gives 255 and is accepted.
                if (value < 0 || value > 255) {
                    throw new FormatException(err);
                }
                result[i] = (byte)value;
            }
            return result;
        } catch (NumberFormatException ex) {
            throw new FormatException(err);
        }
    }
    
    /** Array used to reverse bits. */
    private static byte[] BIT_REVERSE = new byte[256];
    
    static {
        for (int i = 0; i < 256; i++) {
            int value = i;
            byte rev = 0;
            // This builds the mirror of i bit by bit; for example 0x01 maps to 0x80 and 0x0f to
            // 0xf0.
            for (int j = 0; j < 8; j++) {
                rev <<= 1;
                if ((value & 0x1) != 0)
                    rev |= 1;
                value >>= 1;
            }
            BIT_REVERSE[i] = rev;
        }
    }
    
    /**
     * Reverse bits in each byte of an array.
     *
     * @param  v  Array to reverse.
     */
    public static void reverseBits(byte[] v) {
        for (int i = 0; i < v.length; i++) {
            // The byte is masked so that negative values index the table in the range 0..255.
            v[i] = BIT_REVERSE[v[i] & 0xff];
        }
    }
}
