package app.ui;

/**
 * Converts the text entered for a value.
 */
public interface ValueFormatter {
  /**
   * Radix and min apply to the value; isDecimal selects decimal interpretation.
   */
  public abstract String format(String text, int radix, int min, boolean isDecimal);
}
