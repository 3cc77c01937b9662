/*
 * Provides the host and port form for a TCP connection, worded for listening or for connecting
 * according to the flag passed in. loadSettings and saveSettings copy between the two fields and a
 * TcpSettings object, and isChanged compares the two. Edits in either field go to one shared
 * TcpFieldListener, which can reach the listeners added here. Every settings argument must be a
 * TcpSettings, or the cast throws ClassCastException.
 */
package app;

import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import event.ChangeListener;
import event.Notifier;
import event.ThreadChecker;
import app.ui.FieldView;
import app.ui.FormPanel;
import app.ui.MessagePanel;
import app.ui.NumberField;
import app.ui.TextEntry;

public final class TcpSocketPanel implements ConnectionPanel
{
    private FieldView      hostField;
    private FieldView      portField;
    private FormPanel             panel;
    final Notifier            listeners;
    
    public TcpSocketPanel(UiContext mainWindow, boolean listening, MessagePanel msgPanel)
    {
        TcpFieldListener        listener;

        listeners = new Notifier();
        panel = new FormPanel();

        listener = new TcpFieldListener(this);

        // The listening flag is passed to the host entry and also chooses the wording of both
        // tooltips.
        hostField = new TextEntry(
                msgPanel,
                "Host",
                listening);
        hostField.setToolTip("<html>Host name or IP address " + (listening ?
                "on which to accept connections<br>Leave empty for any address" :
                    "of slave") + "</html>");
        hostField.setMnemonic(KeyEvent.VK_O);
        hostField.setMinWidth(25);
        hostField.addListener(listener);
        panel.addField(hostField);

        // Port accepts 1 to 65535 and starts at 1.
        portField = new NumberField(msgPanel, "Port", 1, 65535, 1);
        portField.setToolTip("Port number " + (listening ? 
                "on which to listen" : "of slave"));
        portField.setMnemonic(KeyEvent.VK_P);
        portField.setMinWidth(25);
        portField.addListener(listener);
        panel.addField(portField);

        panel.addFiller();
        panel.setBorder(BorderFactory.createEmptyBorder(5, 20, 0, 20));
    }

    /**
     * @return the panel
     */
    public final JPanel getPanel()
    {
        return panel;
    }

    public final boolean isValid()
    {
        if (!hostField.isValid())
            return false;
        
        if (!portField.isValid())
            return false;
        
        return true;
    }

    public final void loadSettings(Object cnxSettings)
    {
        TcpSettings             settings;
        
        settings = (TcpSettings)cnxSettings;
        hostField.set(settings.getHost());
        portField.set(Integer.valueOf(settings.getPort()));
    }

    public final void saveSettings(Object cnxSettings)
    {
        TcpSettings             settings;
        
        settings = (TcpSettings)cnxSettings;
        // The host is trimmed before saving, so "  abc  " is stored as "abc"; update() runs after
        // both values are set.
        settings.setHost(((String)(hostField.get())).trim());
        settings.setPort(((Integer)(portField.get())).intValue());
        settings.update();
    }

    public final boolean isChanged(Object cnxSettings)
    {
        TcpSettings             settings;
        
        settings = (TcpSettings)cnxSettings;
        // Returns false only when neither field differs from the settings; a change in either one
        // gives true.
        if (!hostField.differsFrom(settings.getHost()) && 
            !portField.differsFrom(Integer.valueOf(settings.getPort())))
            return false;
        return true;
    }

    
    public final String getTitle()
    {
        return "TCP Socket";
    }

    public final void setEditable(boolean editable, Capabilities caps)
    {
        ThreadChecker.check();
        
        // Each field is enabled only when editing is allowed and the capabilities mark the
        // connection as configurable.
        portField.setEnabled(editable && caps.configurable);
        hostField.setEnabled(editable && caps.configurable);
    }
    
    public final void addListener(ChangeListener listener)
    {
        listeners.addListener(listener);
    }
}
