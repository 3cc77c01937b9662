package app;

import javax.swing.JPanel;

import app.ui.MessagePanel;
import event.ChangeListener;

/**
 * Host and port form for a UDP socket. UDP settings are TCP settings, so the TCP form serves
 * under its own title.
 */
public final class UdpSocketPanel implements ConnectionPanel
{
    private final TcpSocketPanel form;

    public UdpSocketPanel(UiContext mainWindow, boolean listening, MessagePanel msgPanel)
    {
        // The TCP form is used as it is, with the same listening flag.
        form = new TcpSocketPanel(mainWindow, listening, msgPanel);
    }

    public final String getTitle()
    {
        // The title is the only value this panel does not take from the TCP form.
        return "UDP Socket";
    }

    public final JPanel getPanel()
    {
        return form.getPanel();
    }

    public final void addListener(ChangeListener listener)
    {
        form.addListener(listener);
    }

    /**
     * cnxSettings must be a UdpSettings, or the cast throws.
     */
    public final void loadSettings(Object cnxSettings)
    {
        form.loadSettings((UdpSettings) cnxSettings);
    }

    public final void saveSettings(Object cnxSettings)
    {
        // As in loadSettings, a settings object of any other type makes the cast throw.
        form.saveSettings((UdpSettings) cnxSettings);
    }

    public final boolean isChanged(Object cnxSettings)
    {
        // The same cast applies here; the change check itself is the TCP form's.
        return form.isChanged((UdpSettings) cnxSettings);
    }

    public final boolean isValid()
    {
        return form.isValid();
    }
}
