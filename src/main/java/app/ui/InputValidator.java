package app.ui;

/**
 * Interface implemented in order to validate user input.
 */
public interface InputValidator {
  /**
   * Validate the text in an edit control.
   *
   * The reworked text is returned.
   *
   * @param value the text to validate
   * @param typing true while the user is still typing, false when the value is committed
   * @return the value to store in the edit control, or null if invalid
   */
  public String validate(String value, boolean typing);
}
