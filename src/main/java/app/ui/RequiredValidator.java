package app.ui;

import javax.swing.Action;

/**
 * Input validator which requires the presence of text.
 */
public final class RequiredValidator implements InputValidator {
  private final MessagePanel messagePanel;
  private final String label;

  public RequiredValidator(String label, MessagePanel messagePanel) {
    this.label = label;
    this.messagePanel = messagePanel;
  }

  @Override
  public String validate(String value, boolean typing) {
    // While typing, the value is returned untrimmed and unchecked.
    if (typing) {
      if (messagePanel != null)
        messagePanel.clear();
      return value;
    }
    // Whitespace-only text counts as missing; valid text is returned trimmed.
    value = value.trim();
    if (value.equals("")) {
      String message = "Value missing";
      if (label != null)
        message = label + ": " + message;
      // The message panel must be non-null here, unlike in the branch above.
      messagePanel.showError(message, new Action[0]);
      return null;
    } else {
      return value;
    }
  }
}
