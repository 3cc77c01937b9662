package app;

import app.ui.PageSelectionListener;
import app.ui.WindowHost;

/**
 * Disposes the host window when a page is selected.
 */
final class DisposeListener implements PageSelectionListener {
  public final void onPageSelected(WindowHost host) {
    // The host is disposed on every page selection.
    host.dispose();
  }
}
