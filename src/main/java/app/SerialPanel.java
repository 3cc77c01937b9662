/*
 * Builds the serial connection form: six fields for port, baud rate, data bits, parity, stop bits
 * and flow control, laid out in one FormPanel. loadSettings copies a SerialSettings into the
 * fields, isChanged compares the fields with it, isValid commits them in order, and saveSettings
 * writes them back and then calls update so the settings' listeners hear of it. The choice fields
 * hold jSerialComm SerialPort constants as Integers, so the stored values are the library's own
 * codes. Every method except the title and panel getters casts its argument to SerialSettings.
 */
package app;

import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import com.fazecast.jSerialComm.SerialPort;

import app.ui.ChoiceField;
import app.ui.ComboField;
import app.ui.FieldView;
import app.ui.FormPanel;
import app.ui.MessagePanel;
import app.ui.NumberField;
import event.ChangeListener;

/**
 * Port and line parameters of a serial interface. The port list holds the ports found; another
 * port name may be typed in.
 */
public final class SerialPanel implements ConnectionPanel
{
    private final FieldView portField;
    private final FieldView baudRateField;
    private final FieldView dataBitsField;
    private final FieldView parityField;
    private final FieldView stopBitsField;
    private final FieldView flowControlField;
    /**
     * The same six fields in layout order; addListener and isValid walk this array, so a new field
     * has to be added here as well as to load, save and isChanged.
     */
    private final FieldView[] fields;
    private final FormPanel panel;

    /**
     * @param mainWindow the main window; not used
     * @param portNames the ports found
     * @param msgPanel shows errors in the fields
     */
    public SerialPanel(UiContext mainWindow, String[] portNames, MessagePanel msgPanel)
    {
        panel = new FormPanel();

        // The found port names are offered as items; saveSettings reads the field back as a String
        // and trims it.
        ComboField ports = new ComboField(msgPanel, "Port");
        ports.setItems(Arrays.asList(portNames));
        portField = ports;
        portField.setToolTip("Name of serial port");
        portField.setMnemonic(KeyEvent.VK_O);
        portField.setMinWidth(20);

        baudRateField = new NumberField(msgPanel, "Baud Rate", 50, 4000000, 9600);
        baudRateField.setToolTip("Line speed in bits per second");
        baudRateField.setMnemonic(KeyEvent.VK_B);
        baudRateField.setMinWidth(10);

        // Values and labels pair by index, so value 8 shows as "8"; the default 8 matches the
        // SerialSettings default.
        dataBitsField = new ChoiceField("Data Bits", new Integer[] {5, 6, 7, 8},
            new String[] {"5", "6", "7", "8"}, Integer.valueOf(8), false);
        dataBitsField.setToolTip("Number of data bits in a character");
        dataBitsField.setMnemonic(KeyEvent.VK_D);

        // Values are jSerialComm parity constants, the same numbers SerialSettings stores and the
        // reader accepts.
        parityField = new ChoiceField("Parity",
            new Integer[] {SerialPort.NO_PARITY, SerialPort.ODD_PARITY, SerialPort.EVEN_PARITY,
                SerialPort.MARK_PARITY, SerialPort.SPACE_PARITY},
            new String[] {"None", "Odd", "Even", "Mark", "Space"},
            Integer.valueOf(SerialPort.NO_PARITY), false);
        parityField.setToolTip("Parity bit of a character");
        parityField.setMnemonic(KeyEvent.VK_Y);

        stopBitsField = new ChoiceField("Stop Bits",
            new Integer[] {SerialPort.ONE_STOP_BIT, SerialPort.ONE_POINT_FIVE_STOP_BITS,
                SerialPort.TWO_STOP_BITS},
            new String[] {"1", "1.5", "2"}, Integer.valueOf(SerialPort.ONE_STOP_BIT), false);
        stopBitsField.setToolTip("Number of stop bits after a character");
        stopBitsField.setMnemonic(KeyEvent.VK_S);

        // RTS/CTS and XON/XOFF each combine an input and an output flag with bitwise OR into the
        // one int that is stored.
        flowControlField = new ChoiceField("Flow Control",
            new Integer[] {SerialPort.FLOW_CONTROL_DISABLED,
                SerialPort.FLOW_CONTROL_RTS_ENABLED | SerialPort.FLOW_CONTROL_CTS_ENABLED,
                SerialPort.FLOW_CONTROL_XONXOFF_IN_ENABLED
                    | SerialPort.FLOW_CONTROL_XONXOFF_OUT_ENABLED},
            new String[] {"None", "RTS/CTS", "XON/XOFF"},
            Integer.valueOf(SerialPort.FLOW_CONTROL_DISABLED), false);
        flowControlField.setToolTip("Flow control of the line");
        flowControlField.setMnemonic(KeyEvent.VK_F);

        fields = new FieldView[] {portField, baudRateField, dataBitsField, parityField,
            stopBitsField, flowControlField};
        // Adding in array order makes the form's row order the order of the fields array.
        for (FieldView field : fields)
            panel.addField(field);
        panel.addFiller();
        panel.setBorder(BorderFactory.createEmptyBorder(5, 20, 0, 20));
    }

    public final String getTitle()
    {
        return "Serial Port";
    }

    public final JPanel getPanel()
    {
        return panel;
    }

    /**
     * The listener hears the edits of every field.
     */
    public final void addListener(ChangeListener listener)
    {
        // Every field gets the same listener, so an edit in any of the six fields reaches it.
        for (FieldView field : fields)
            field.addListener(listener);
    }

    /**
     * Commits the fields in order, and stops at the first failure.
     */
    public final boolean isValid()
    {
        // A failing field ends the loop, so the fields after it are not checked.
        for (FieldView field : fields)
        {
            if (!field.isValid())
                return false;
        }
        return true;
    }

    /**
     * cnxSettings must be a SerialSettings, or the cast throws.
     */
    public final void loadSettings(Object cnxSettings)
    {
        SerialSettings settings = (SerialSettings) cnxSettings;
        portField.set(settings.getPortName());
        baudRateField.set(Integer.valueOf(settings.getBaudRate()));
        dataBitsField.set(Integer.valueOf(settings.getDataBits()));
        parityField.set(Integer.valueOf(settings.getParity()));
        stopBitsField.set(Integer.valueOf(settings.getStopBits()));
        flowControlField.set(Integer.valueOf(settings.getFlowControl()));
    }

    /**
     * Stores the fields, then tells the settings' listeners, so an open port takes them.
     */
    public final void saveSettings(Object cnxSettings)
    {
        SerialSettings settings = (SerialSettings) cnxSettings;
        // Each value is cast to the type its field returns: a String for the port, Integer for the
        // rest.
        settings.setPortName(((String) portField.get()).trim());
        settings.setBaudRate(((Integer) baudRateField.get()).intValue());
        settings.setDataBits(((Integer) dataBitsField.get()).intValue());
        settings.setParity(((Integer) parityField.get()).intValue());
        settings.setStopBits(((Integer) stopBitsField.get()).intValue());
        settings.setFlowControl(((Integer) flowControlField.get()).intValue());
        // Called after all six setters so listeners see the complete new parameter set rather than
        // a partly updated one.
        settings.update();
    }

    public final boolean isChanged(Object cnxSettings)
    {
        SerialSettings settings = (SerialSettings) cnxSettings;
        // Checks in the same order as loadSettings and stops at the first field that differs.
        return portField.differsFrom(settings.getPortName())
            || baudRateField.differsFrom(Integer.valueOf(settings.getBaudRate()))
            || dataBitsField.differsFrom(Integer.valueOf(settings.getDataBits()))
            || parityField.differsFrom(Integer.valueOf(settings.getParity()))
            || stopBitsField.differsFrom(Integer.valueOf(settings.getStopBits()))
            || flowControlField.differsFrom(Integer.valueOf(settings.getFlowControl()));
    }
}
