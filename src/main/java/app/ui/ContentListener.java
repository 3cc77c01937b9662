package app.ui;

import event.ChangeEvent;
import event.ChangeListener;

/**
 * Listener for changes to entered text, for setting the tool tip text.
 */
final class ContentListener implements ChangeListener {
  /**
   * Refreshes the entry's tool tip on each content change.
   */
  private TextEntry entry;

  ContentListener (TextEntry entry) {
    this.entry = entry;
  }

  @Override
  public void onEvent(ChangeEvent e) {
    entry.updateToolTip();
  }
}
