package uk.co.norrotec.util;

/**
 * State of the CSV line parser in {@link Csv}.
 */
enum CsvState {
    /** Before a field: leading whitespace is discarded. */
    START,
    /** In an unquoted field. */
    UNQUOTED,
    /** In a quoted field, after an odd number of quotes. */
    QUOTE_ODD,
    /** In a quoted field, after an even number of quotes. */
    QUOTE_EVEN,
    /** After a quoted field: only whitespace or a comma may follow. */
    QUOTE_END,
    /** After a backslash outside quotes. */
    ESCAPED,
}
