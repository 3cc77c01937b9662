package app.ui;

import javax.swing.Action;

/**
 * Show an error in the status bar on the event dispatch thread.
 */
final class ShowErrorTask implements Runnable
{
    /**
     * The context field holds the help context, which is passed as the first argument of showError.
     */
    private MessagePanel panel;
    private String context;
    private String text;
    private Action[] actions;

    ShowErrorTask(MessagePanel panel, String context, String text,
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
        // Runs on the event dispatch thread, so showError does not queue the call again.
        panel.showError(context, text, actions);
    }
}
