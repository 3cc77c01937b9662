package app.ui;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.Border;

import event.ChangeListener;
import event.Notifier;
import event.ThreadChecker;
import uk.co.norrotec.util.Detailed;
import uk.co.norrotec.util.Reporter;
import uk.co.norrotec.util.Throwables;

/**
 * A status-bar panel for displaying application messages and warnings.
 */
public final class MessagePanel extends JPanel implements
        Reporter
{
    /**
     * Status bar that shows one message at a time, with an optional icon and buttons. An error
     * sets busy and a warning sets active. While either flag is set, lower-priority messages are
     * dropped.
     */
    private final Notifier notifier;
    private final JLabel messageLabel;
    private final JLabel iconLabel;
    private final Icon errorIcon;
    private final Icon warningIcon;
    private final Icon infoIcon;
    private final String title;

    /**
     * True while an error is shown. Only showError sets it, and every other display path clears
     * it.
     */
    private boolean busy;

    /**
     * True while a warning is shown. Info and plain messages are suppressed while it is set.
     */
    private boolean active;
    private ChangeListener messageListener;
    private Action cancelAction;
    private Action clearAction;
    private final Action errorHelpAction;
    private final Border loweredBorder;
    private final HelpManager helpManager;
    String context;
    private Reporter handler;

    /**
     * Create a status-bar panel.
     *
     * @param title the title.
     * @param helpManager the help file manager.
     */
    public MessagePanel(String title, HelpManager helpManager)
    {
        // Swing state is built here, so the calling thread is checked before anything else.
        ThreadChecker.check();
        this.title = title;
        this.helpManager = helpManager;
        loweredBorder = BorderFactory.createLoweredBevelBorder();
        errorIcon = UIManager.getIcon("OptionPane.errorIcon");
        warningIcon = UIManager.getIcon("OptionPane.warningIcon");
        infoIcon = UIManager.getIcon("OptionPane.informationIcon");
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        iconLabel = new JLabel();
        // The sample text sizes the label to three lines of 45 characters. The preferred size
        // below is taken from it before clear() empties the label.
        String longMessage =
            "This_is_an_example_line_that_is_45_chars_long<br>";
        messageLabel = new JLabel("<html>" +
            longMessage + longMessage + longMessage);
        messageListener = null;
        cancelAction = null;
        clearAction = null;
        busy = false;
        active = false;
        notifier = new Notifier();
        handler = null;
        context = null;

        add(iconLabel);
        add(messageLabel);

        // Created once and reused. addButtons adds it only when a help manager and a context are
        // both present.
        errorHelpAction = new ErrorHelpAction(this, "Error Help", helpManager);
        errorHelpAction.putValue(Action.SHORT_DESCRIPTION,
            "Get help on this error message");

        // WHEN_IN_FOCUSED_WINDOW lets F4 work wherever focus is in the window. reset removes this
        // binding, and addButtons adds it again only when help applies.
        InputMap inputMap = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "error_help");
        getActionMap().put("error_help", errorHelpAction);

        // The width is the label's minimum width plus the error icon's width, and the height is
        // the taller of the two, plus 2 each way. For example, a 300x48 label with a 32x32 icon
        // gives 334x50. A missing icon counts as 0.
        Dimension labelSize = messageLabel.getMinimumSize();
        int iconHeight = (errorIcon == null) ? 0 : errorIcon.getIconHeight();
        int height = (labelSize.height > iconHeight) ? labelSize.height :
            iconHeight;
        int iconWidth = (errorIcon == null) ? 0 : errorIcon.getIconWidth();
        int width = labelSize.width + iconWidth;
        setPreferredSize(new Dimension(width + 2, height + 2));
        // Runs last because it needs every field set. It leaves the panel empty, with no border
        // and no F4 binding.
        clear();
    }

    /**
     * Create a status-bar panel.
     *
     * @param title the title.
     */
    public MessagePanel(String title)
    {
        this(title, null);
    }

    /**
     * Get the listener for the status bar, creating it on first use.
     *
     * @param propertyName the name passed to the listener.
     */
    public final ChangeListener listenerFor(String propertyName)
    {
        ThreadChecker.check();
        // Only the first call creates the listener. Later calls return the same one and ignore
        // their propertyName.
        if (messageListener == null)
            messageListener = new ClearMessageListener(this, propertyName);
        return messageListener;
    }

    private void reset()
    {
        // Rebuilds the children as just icon and label, so buttons from the previous message are
        // dropped.
        removeAll();
        context = null;
        InputMap inputMap = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        inputMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0));
        setBorder(null);
        messageLabel.setText("");
        iconLabel.setIcon(null);
        add(iconLabel);
        add(messageLabel);
    }

    private void updateState(boolean newBusy, boolean newActive)
    {
        // The children may have changed, so layout and painting are redone on every call, even if
        // neither flag changes.
        revalidate();
        repaint();
        // Listeners fire once for each flag that actually changes, so one call can send zero, one
        // or two events.
        if (newBusy != busy)
        {
            busy = newBusy;
            notifier.fire(this, false);
        }
        if (newActive != active)
        {
            active = newActive;
            notifier.fire(this, false);
        }
    }

    /**
     * The label renders HTML, so markup characters in message text are escaped. For example, "a<b
     * & c" becomes "a&lt;b &amp; c".
     */
    private static void appendEscaped(StringBuilder buffer, String s)
    {
        for (int index = 0; index < s.length(); index++)
        {
            switch (s.charAt(index))
            {
                case '<':
                    buffer.append("&lt;");
                    break;

                case '>':
                    buffer.append("&gt;");
                    break;

                case '&':
                    buffer.append("&amp;");
                    break;

                case '"':
                    buffer.append("&quot;");
                    break;

                default:
                    buffer.append(s.charAt(index));
                    break;
            }
        }
    }

    private void setHtmlText(String s)
    {
        // Each non-empty line becomes one HTML line. Empty lines are skipped, so "a\n\nb" renders
        // as "a<br>b". All-empty text leaves just "<html>".
        String[] lines = s.split("\n");
        StringBuilder buffer = new StringBuilder();

        buffer.append("<html>");
        boolean firstLine = true;
        for (int index = 0; index < lines.length; index++)
        {
            if (lines[index].length() != 0)
            {
                if (!firstLine)
                    buffer.append("<br>");
                appendEscaped(buffer, lines[index]);
                firstLine = false;
            }
        }
        messageLabel.setText(buffer.toString());
    }

    private void addButton(Action action)
    {
        // Null entries in the actions array are skipped.
        if (action == null)
            return;
        JButton button = new JButton(action);
        // Clicking a button does not take focus away from the field being edited.
        button.setRequestFocusEnabled(false);
        add(button);
    }

    private void addButtons(Action[] actions)
    {
        for (Action action: actions)
            addButton(action);
        // The help button and F4 are offered only when help can actually be opened for a context.
        if (helpManager != null && context != null)
        {
            addButton(errorHelpAction);
            InputMap inputMap = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "error_help");
        }
    }

    /**
     * Clear the contents of the status bar.
     */
    public final void clear()
    {
        // Calls from other threads are queued on the event dispatch thread and take effect later.
        // Every public show and clear method follows this pattern.
        if (!EventQueue.isDispatchThread())
        {
            EventQueue.invokeLater(new ClearTask(this));
            return;
        }
        reset();
        updateState(false, false);
    }

    /**
     * Clear the contents of the status bar.
     *
     * @param text the message to clear.
     */
    public final void clearMessage(String text)
    {
        // On the event dispatch thread the text is unused, and the panel is cleared as in clear().
        if (!EventQueue.isDispatchThread())
        {
            EventQueue.invokeLater(new ClearMessageTask(this, text));
            return;
        }
        reset();
        updateState(false, false);
    }

    /**
     * Display a status message, but only if no error or warning is
     * displayed.
     *
     * @param text the message to display.
     * @param actions actions for buttons to add.
     */
    public final void showMessage(String context, String text,
       Action ... actions)
    {
        if (!EventQueue.isDispatchThread())
        {
            EventQueue.invokeLater(new ShowMessageTask(this, context,
                text, actions));
            return;
        }
        // A plain message never replaces an error or a warning.
        if (active || busy)
            return;
        reset();
        // Set after reset, which nulls the context, and before addButtons, which reads it.
        this.context = context;
        setBorder(loweredBorder);
        setHtmlText(text);
        addButtons(actions);
        updateState(false, false);
    }

    /**
     * Display a status message, but only if no error or warning is
     * displayed.
     *
     * @param text the message to display.
     * @param actions actions for buttons to add.
     */
    public final void showMessage(String text, Action ... actions)
    {
        showMessage(null, text, actions);
    }

    /**
     * Display an error message and an error icon.
     *
     * @param text the message to display.
     * @param actions actions for buttons to add.
     */
    public final void showError(String context, String text,
        Action ... actions)
    {
        if (!EventQueue.isDispatchThread())
        {
            EventQueue.invokeLater(new ShowErrorTask(this, context,
                text, actions));
            return;
        }
        // An error always replaces whatever is shown. It sets busy and clears active.
        reset();
        this.context = context;
        setBorder(loweredBorder);
        setHtmlText(text);
        iconLabel.setIcon(errorIcon);
        addButtons(actions);
        updateState(true, false);
    }

    /**
     * Display an error message and an error icon.
     *
     * @param text the message to display.
     * @param actions actions for buttons to add.
     */
    public final void showError(String text, Action ... actions)
    {
        showError(null, text, actions);
    }

    /**
     * Display a warning message and a warning icon.
     *
     * @param text the message to display.
     * @param actions actions for buttons to add.
     */
    public final void showWarning(String context, String text,
       Action ... actions)
    {
        if (!EventQueue.isDispatchThread())
        {
            EventQueue.invokeLater(new ShowWarningTask(this, context,
                text, actions));
            return;
        }
        // A warning replaces anything except an error. It sets active.
        if (busy)
            return;
        reset();
        this.context = context;
        setBorder(loweredBorder);
        setHtmlText(text);
        iconLabel.setIcon(warningIcon);
        addButtons(actions);
        updateState(false, true);
    }

    /**
     * Display a warning message and a warning icon.
     *
     * @param text the message to display.
     * @param actions actions for buttons to add.
     */
    public final void showWarning(String text, Action ... actions)
    {
        showWarning(null, text, actions);
    }

    /**
     * Get an action to clear the status bar. The action is a singleton.
     */
    public final Action getClearAction()
    {
        // Created lazily and shared by every caller.
        if (clearAction == null)
        {
            clearAction = new ClearAction(this, "Clear");
            clearAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_C);
            clearAction.putValue(Action.SHORT_DESCRIPTION,
                "Clear status bar message");
        }
        return clearAction;
    }

    /**
     * Get an action that clears the status bar.
     * The action is a singleton.
     */
    public final Action getCancelAction()
    {
        // Created lazily and shared. It uses the same mnemonic as the clear action.
        if (cancelAction == null)
        {
            cancelAction = new CancelAction(this, "Cancel");
            cancelAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_C);
        }
        return cancelAction;
    }

    /**
     * Display an information message and an information icon.
     *
     * @param context the help context, or null.
     * @param text the message to display.
     * @param actions actions for buttons to add.
     */
    public final void showInfo(String context, String text,
       Action ... actions)
    {
        if (!EventQueue.isDispatchThread())
        {
            EventQueue.invokeLater(new ShowInfoTask(this, context,
                text, actions));
            return;
        }
        // Like a plain message, info is dropped while an error or warning is shown.
        if (active || busy)
            return;
        reset();
        this.context = context;
        setBorder(loweredBorder);
        setHtmlText(text);
        iconLabel.setIcon(infoIcon);
        addButtons(actions);
        updateState(false, false);
    }

    /**
     * Display an information message and an information icon.
     * Do nothing if an error or warning is displayed.
     *
     * @param text the message to display.
     * @param actions actions for buttons to add.
     */
    public final void showInfo(String text, Action ... actions)
    {
        showInfo(null, text, actions);
    }

    /**
     * Display a throwable in the status bar as an error.
     *
     * @param throwable the throwable whose text is to be displayed.
     * @param actions actions for buttons to add.
     */
    public final void showThrowable(Throwable throwable, Action ... actions)
    {
        // The message includes the cause chain. A Detailed throwable also supplies the help
        // context.
        String message = Throwables.messageWithCause(throwable);

        if (throwable instanceof Detailed)
            showError(((Detailed)throwable).getHint(), message, actions);
        else
            showError(message, actions);
    }

    /**
     * Return true if an error is displayed in the status bar.
     */
    public final boolean isBusy()
    {
        return busy;
    }

    /**
     * Display an error in the status bar with a button to clear the bar.
     *
     * @param context the help context, or null.
     * @param text the text to show in the bar.
     */
    public final void showError(String context, String text)
    {
        // Shows the text through showError, with the shared clear button.
        showError(context, text, getClearAction());
    }

    /**
     * Display an error in the status bar with a button to clear the bar.
     *
     * @param context the help context, or null.
     * @param text the text to show in the bar.
     */
    public final void showMessage(String context, String text)
    {
        // Shows the text through showError, with the shared clear button.
        showError(context, text, getClearAction());
    }

    /**
     * Display a warning in the status bar with a button
     * to clear the bar.
     *
     * @param context the help context, or null.
     * @param text the text to show in the bar.
     */
    public final void showWarning(String context, String text)
    {
        // Shows the text through showWarning, with the shared clear button.
        showWarning(context, text, getClearAction());
    }

    /**
     * Display an error in the status bar with a button to clear the bar.
     *
     * @param id the help context, or null.
     * @param message the text to show in the bar.
     */
    @Override
    public final void report(String id, String message)
    {
        showError(id, message, getClearAction());
    }

    /**
     * Add a listener for changes of state.
     */
    public final void addListener(ChangeListener l)
    {
        notifier.addListener(l);
    }
}
