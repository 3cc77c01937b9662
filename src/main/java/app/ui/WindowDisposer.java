package app.ui;

final class WindowDisposer implements CloseRequestListener
{
    @Override
    public void onCloseRequested(WindowHost window)
    {
        // Closes the window passed in when its close is requested.
        window.dispose();
    }
}
