package app.ui;

import javax.swing.Action;

/**
 * Show a message in the status bar on the event dispatch thread.
 */
final class ShowMessageTask implements Runnable
{
    /**
     * The context field holds the help context, which is passed as the first argument of
     * showMessage.
     */
    private MessagePanel panel;
    private String context;
    private String text;
    private Action[] actions;

    ShowMessageTask(MessagePanel panel, String context, String text,
        Action[] actions)
    {
        this.panel = panel;
        this.context = context;
        this.text = text;
        this.actions = actions;
    }

    @Override
    public void run()
    {
        // Runs on the event dispatch thread, so showMessage does not queue the call again.
        panel.showMessage(context, text, actions);
    }
}
