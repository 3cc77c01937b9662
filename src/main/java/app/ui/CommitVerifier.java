package app.ui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

final class CommitVerifier extends InputVerifier {
  CommitVerifier(ComboField commitField) {
    this.commitField = commitField;
  }

  @Override
  public final boolean verify(JComponent input) {
    // Skip validation while the field is being updated programmatically.

    if (commitField.updating) {
      return true;
    }

    // isValid commits the edit as a side effect when it succeeds.
    return commitField.isValid();
  }

  private ComboField commitField;
}
