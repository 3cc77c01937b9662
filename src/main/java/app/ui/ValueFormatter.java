package app.ui;

/**
 * Converts the text entered for a value.
 */
public interface ValueFormatter {
  /**
   * Row and column say which cell is edited; typing is true while the user is still typing.
   */
  public abstract String format(String text, int row, int column, boolean typing);
}
