/*
 * Checks Csv. toCsv quotes every item and doubles embedded quotes, and parseCsv reads that form
 * back. parseCsv also takes unquoted fields, trimmed of outer spaces, in which a backslash escapes
 * the next character. It rejects a stray quote, an unclosed quote, text after a closing quote and
 * a trailing backslash.
 */
package uk.co.norrotec.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class CsvTest {

    @Test
    void formatQuotesEveryItemAndParsesBack() throws FormatException {
        String[] items = { "a", "say \"hi\"", "", "x,y" };
        String line = Csv.toCsv(items);
        assertEquals("\"a\",\"say \"\"hi\"\"\",\"\",\"x,y\"", line);
        assertArrayEquals(items, Csv.parseCsv(line));
    }

    @Test
    void parsesUnquotedEscapedAndQuotedFields() throws FormatException {
        // Trace: "  a " trims to a, the empty field stays, inner spaces survive, and x\,y keeps
        // its comma. In quotes the backslash is literal and "" is a quote, so "q\""" gives q\".
        assertArrayEquals(new String[] { "a", "", "b c", "x,y", "q\\\"" },
            Csv.parseCsv("  a ,, b c ,x\\,y, \"q\\\"\"\"  "));
        // A trailing comma yields a trailing empty field.
        assertArrayEquals(new String[] { "a", "" }, Csv.parseCsv("a,"));
        // Spaces between a closing quote and the comma are allowed.
        assertArrayEquals(new String[] { "a", "b" }, Csv.parseCsv("\"a\"  , b"));
        assertArrayEquals(new String[0], Csv.parseCsv("   "));
    }

    @Test
    void rejectsMalformedLines() {
        assertThrows(FormatException.class, () -> Csv.parseCsv("ab\"c"));
        assertThrows(FormatException.class, () -> Csv.parseCsv("\"abc"));
        assertThrows(FormatException.class, () -> Csv.parseCsv("\"a\"b"));
        // Any non-space text after a closing quote is refused, even after a space.
        assertThrows(FormatException.class, () -> Csv.parseCsv("\"a\" b"));
        assertThrows(FormatException.class, () -> Csv.parseCsv("a\\"));
    }
}
