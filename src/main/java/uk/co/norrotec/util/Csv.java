package uk.co.norrotec.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Provide utility methods to facilitate Comma-Separated-Values (CSV)
 * file handling.
 */
public final class Csv {
    
    private Csv() { }
    
    /**
     * Return a string suitable for use as file record, using commas
     * to separate items.
     * @param  items  Items to include in row.
     * @return String containing all items.
     */
    public static String toCsv(String[] items) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i != 0) {
                builder.append(',');
            }
            String item = items[i];
            // Every item is quoted, even when it holds no special characters; null items are not
            // allowed.
            builder.append('"');
            for (int j = 0; j < item.length(); j++) {
                char c = item.charAt(j);
                if (c == '"') {
                    builder.append(c); // Duplicate embedded quote
                }
                builder.append(c);
            }
            builder.append('"');
        }
        return builder.toString();
    }

    /**
     * Parse a Comma-Separated-Values (CSV) line.
     * Besides double-quoted fields, the parser supports:
     * <ol>
     * <li>Outside quotes, the backslash is an escape character:
     * the next character belongs to the field.
     * <li>Inside quotes, the backslash has no special meaning.
     * <li>A field may be surrounded by arbitrary whitespace.
     * </ol>
     * A blank line is mapped to an empty array.
     * Leading and trailing spaces, tabs, etc., are removed only from
     * unquoted fields.
     * @param  line  The line to be parsed
     * @return Array of string fields corresponding to the line.
     * @throws  FormatException  if <code>line</code> is malformed.
     */
    public static String[] parseCsv(String line) throws FormatException {
        /* Strip leading and trailing whitespace. */
        line = line.trim();
        
        // This check follows the trim, so an all-whitespace line gives zero fields instead of one
        // empty field.
        if (line.equals("")) {
            return new String[0];
        }
        List<String> result = new ArrayList<String>();

        StringBuilder buf = new StringBuilder();
        CsvState state = CsvState.START;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            switch (state) {
            case START:
                if (Character.isWhitespace(c)) {
                    ; // Discard leading whitespace
                } else if (c == '"') {
                    state = CsvState.QUOTE_ODD;
                } else if (c == ',') {
                    // Consecutive commas yield empty fields; for example "a,,b" gives ["a", "",
                    // "b"].
                    result.add(""); // Field with no characters
                } else if (c == '\\') {
                    state = CsvState.ESCAPED;
                } else {
                    buf.append(c);
                    state = CsvState.UNQUOTED;
                }
                break;
            case UNQUOTED:
                if (c == '"') {
                    throw new FormatException("char " + (i + 1) + ": Unescaped quote");
                } else if (c == ',') {
                    // Trimming here removes trailing whitespace before the comma, but whitespace
                    // kept through an escape is trimmed too.
                    String item = buf.toString().trim();// Remove trailing whitespace
                    if (item.equals("")) {
                        item = "";
                    }
                    result.add(item);
                    buf.setLength(0);
                    state = CsvState.START;
                } else if (c == '\\') {
                    state = CsvState.ESCAPED;
                } else {
                    buf.append(c);
                }
                break;
            case QUOTE_ODD:
                if (c == '"') {
                    /* Seen a pair of quotes, so may be end of the field */
                    state = CsvState.QUOTE_EVEN;
                } else {
                    buf.append(c);
                }
                break;
            // QUOTE_EVEN means a quote closed the field or began a doubled "" pair; the next
            // character decides which.
            case QUOTE_EVEN:
                if (Character.isWhitespace(c)) {
                    String item = buf.toString();
                    if (item.equals("")) {
                        item = "";
                    }
                    result.add(item);
                    buf.setLength(0);
                    state = CsvState.QUOTE_END;
                } else if (c == '"') {
                    // A doubled quote inside a quoted field stands for one literal quote
                    // character.
                    buf.append('"');
                    state = CsvState.QUOTE_ODD;
                } else if (c == ',') {
                    String item = buf.toString();
                    if (item.equals("")) {
                        item = "";
                    }
                    result.add(item);
                    buf.setLength(0);
                    state = CsvState.START;
                } else {
                    throw new FormatException("char " + (i + 1) + ": Invalid character '" + c + "'");
                }
                break;
            case QUOTE_END:
                if (Character.isWhitespace(c)) {
                    ; // Discard trailing whitespace
                } else if (c == ',') {
                    state = CsvState.START;
                } else {
                    throw new FormatException("char " + (i + 1) + ": Invalid character '" + c + "'");
                }
                break;
            case ESCAPED:
                buf.append(c);
                state = CsvState.UNQUOTED;
                break;
            }
        }
        // End-of-line handling: a trailing comma leaves START and so adds a final empty field; for
        // example "a," gives ["a", ""].
        switch (state) {
        case START:
            result.add("");
            break;
        case UNQUOTED:
            String item = buf.toString();
            if (item.equals("")) {
                item = "";
            }
            result.add(item);
            break;
        case QUOTE_ODD:
            throw new FormatException("Missing closing quote");
        case QUOTE_EVEN:
            item = buf.toString();
            if (item.equals("")) {
                item = "";
            }
            result.add(item);
            break;
        case QUOTE_END:
            // The line was trimmed, so it cannot end in whitespace, and QUOTE_END is reached only
            // on whitespace.
            throw new AssertionError("Unreachable");
        case ESCAPED:
            throw new FormatException("Illegal backslash at end of line");
        }
        
        return result.toArray(new String[0]);
    }
}
