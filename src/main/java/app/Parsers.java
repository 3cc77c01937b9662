package app;

import uk.co.norrotec.util.FormatException;

/**
 * Parses the numbers of the configuration file.
 */
final class Parsers {
  private Parsers() {
  }
  /**
   * @param text a decimal integer
   * @return its value
   * @throws FormatException if the text is not a decimal integer
   */
  static int parse(String text) throws FormatException {
    try {
      // Blanks around the number are allowed; a value beyond int range fails like text that is no
      // number.
      return Integer.parseInt(text.trim());
    } catch (NumberFormatException e) {
      throw new FormatException("Not a number: '" + text + "'");
    }
  }
}
