package app.ui;

final class WindowDisposer implements PageSelectionListener
{
    @Override
    public void onPageSelected(WindowHost window)
    {
        // Closes the window passed in when a page is selected.
        window.dispose();
    }
}
