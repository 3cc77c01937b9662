package app;

import app.ui.CloseRequestListener;
import app.ui.WindowHost;

/**
 * Disposes the host window when its close is requested.
 */
final class DisposeListener implements CloseRequestListener {
  public final void onCloseRequested(WindowHost host) {
    // The host is disposed on every close request.
    host.dispose();
  }
}
