package app.ui;

/**
 * A filter that clears messages and accepts the text unchanged.
 */

public final class CommitFilter implements InputValidator {

  public CommitFilter(MessagePanel messageHandler) {
    this.messageHandler = messageHandler;
  }

  public final String validate(String text, boolean typing) {
    if (messageHandler != null) {
      // Every validation clears the whole message panel, not just one page.
      messageHandler.clear();
    }

    // Always accepts; the text is never rejected or altered.
    return text;
  }

  private final MessagePanel messageHandler;
}
