/*
 * Builds the Swing form for diagnostics function 8. The form is a grid with a title, then rows for
 * slave ID, sub-function, data format, send data and received data. setRequest loads a saved
 * request into the fields. setResponse shows a reply's code in the received field and keeps the
 * reply's error. createRequest reads the fields back, with that error and the received value, into
 * a new DiagnosticsRequest. Field edits reach one shared DiagnosticsFieldListener, and format
 * changes go to a separate DataFormatListener.
 */
package app;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

import event.ChangeListener;
import event.Notifier;
import event.ThreadChecker;
import app.protocol.ProtocolException;
import app.ui.CheckBoxField;
import app.ui.FieldView;
import app.ui.MessagePanel;
import app.ui.NumberField;
import app.ui.ObjectComboField;
import app.ui.SwingHelper;

public final class DiagnosticsPanel implements FunctionPanel
{
    /**
     * Session that supplies the default slave ID when no request is loaded.
     */
    private final Session           config;
    /**
     * Holds listeners added through addListener; unlike most fields it is package-visible rather
     * than private.
     */
    final Notifier              listeners;
    /**
     * Guards every use of expectedDataField, which is only assigned null in the constructor.
     */
    private final boolean           compareEnabled;

    /**
     * Error carried by the last response given to setResponse, reset to null by a null response;
     * createRequest copies it into each new request.
     */
    private ProtocolException           lastError;
    private final MessagePanel          messagePanel;
    private final JPanel                panel;
    private final FieldView             subFunctionField;
    final NumberField           sendDataField;
    private final FieldView             compareCheck;
    final NumberField           receivedDataField;
    final NumberField           expectedDataField;

    /**
     * Radix chooser whose value sets the radix of the send and received fields and is stored in
     * created requests.
     */
    final RadixSelector          dataFormat;
    private final FieldView             slaveIdField;
    private final JLabel                statusLabel;
    private final JLabel                errorLabel;
    
    public DiagnosticsPanel(UiContext mainWindow, Session cfg, MessagePanel msgPanel, boolean compare)
    {
        GridBagConstraints      constraints;
        int                     slaveID;
        JLabel                  titleLabel;
        ChangeListener          changeListener;
        
        // Runs before any Swing component is created.
        ThreadChecker.check();

        config = cfg;
        messagePanel = msgPanel;
        // Expected-data comparison is always off for this panel.
        compareEnabled = false;
        listeners = new Notifier();
        lastError = null;
        panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        // One constraints object is reused for every cell, so each row resets gridx and gridwidth
        // before adding, and earlier settings carry over unless changed.
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        // Leaves 3 pixels above and below and 5 on each side of every cell.
        constraints.insets = new Insets(3, 5, 3, 5);
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        
        titleLabel = SwingHelper.createTitleLabel("8 Diagnostics", 16);
        // The title spans all three columns; fill is never reset afterwards, so later cells also
        // stretch horizontally.
        constraints.gridwidth = 3;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(titleLabel, constraints);

        // Each gridy++ starts a new row: title 0, slave ID 1, sub-function 2, format 3, send data
        // 4, received data 5.
        constraints.gridy++;
        
        // The options value must be an Integer; 0 is shown as 1 because the field accepts 1 to
        // 255, so an option of 0 gives 1 while 17 stays 17.
        slaveID =
                ((Integer)(cfg.getOptions().getSlaveId().get())).intValue();
        if (slaveID == 0)
            slaveID = 1;
        slaveIdField = new NumberField(
                msgPanel,
                "Slave ID",
                1,
                255,
                slaveID);
        slaveIdField.setToolTip("Slave identifier");
        slaveIdField.setMinWidth(4);
        slaveIdField.setMnemonic(KeyEvent.VK_I);
        slaveIdField.setFocusable(true);
        // Label in column 0, input spanning columns 1 and 2; every row below uses the same
        // pattern.
        constraints.gridx = 0;
        constraints.gridwidth = 1;
        panel.add(slaveIdField.getLabel(), constraints);
        constraints.gridx = 1;
        constraints.gridwidth = 2;
        panel.add(slaveIdField.getComponent(), constraints);

        constraints.gridy++;
        
        // Codes and labels are matched by position, so both arrays must keep sixteen entries in
        // the same order; codes 5 to 9 are not offered.
        subFunctionField = new ObjectComboField(
                "Sub-function",
                new Integer[] {0, 1, 2, 3, 4, 10, 11, 12, 13, 14, 15, 16, 17, 
                    18, 19, 20},
                new String[] {"00 Query Data", "01 Restart Comm", 
                    "02 Diagnostic Register", "03 Change ASCII Delimiter",
                    "04 Listen Only", "10 Clear Counters", 
                    "11 Bus Message Count", "12 Bus Comm Error Count",
                    "13 Bus Exception Count", "14 Slave Message Count", 
                    "15 Slave No Response Count", "16 Slave NAK Count",
                    "17 Slave Busy Count", "18 Bus Char Overrun Count", 
                    "19 Overrun Error Count", "20 Clear Overrun Counter"
                });
        subFunctionField.setToolTip("Diagnostic sub-function code");
        // Also sixteen entries, in the same code order as the arrays above.
        subFunctionField.setOptions(new String[] {
            "00 Return Query Data",
            "01 Restart Comm Option",
            "02 Return Diagnostic Register",
            "03 Change ASCII Input Delimiter",
            "04 Force Listen Only Mode",
            "10 Clear Counters",
            "11 Return Bus Message Count",
            "12 Return Bus Comm Error Count",
            "13 Return Bus Exception Count",
            "14 Return Slave Message Count",
            "15 Return Slave No Response Count",
            "16 Return Slave NAK Count",
            "17 Return Slave Busy Count",
            "18 Return Bus Character Overrun Count",
            "19 Return Overrun Error Count",
            "20 Clear Overrun Counter"});
        subFunctionField.setMnemonic(KeyEvent.VK_F);
        subFunctionField.setFocusable(true);
        constraints.gridx = 0;
        constraints.gridwidth = 1;
        panel.add(subFunctionField.getLabel(), constraints);
        constraints.gridx = 1;
        constraints.gridwidth = 2;
        panel.add(subFunctionField.getComponent(), constraints);

        constraints.gridy++;
        
        // The format selector is built before the data fields because their starting radix is read
        // from it.
        dataFormat = new RadixSelector(false);
        dataFormat.selectRadix(0);
        dataFormat.setFocusable(true);
        constraints.gridx = 0;
        constraints.gridwidth = 1;
        panel.add(dataFormat.getLabel(), constraints);
        constraints.gridx = 1;
        constraints.gridwidth = 2;
        panel.add(dataFormat.getComponent(), constraints);
        
        constraints.gridy++;
        
        // 0 to 65535 is the full unsigned 16-bit range.
        sendDataField = new NumberField(msgPanel, "Send Data", 0, 65535, 0);
        sendDataField.setRadix(((Integer)(dataFormat.get())).intValue());
        sendDataField.setToolTip("Data to send in request");
        // Index 5 is the capital D in "Send Data" (S=0, e=1, n=2, d=3, space=4, D=5).
        sendDataField.setMnemonicAndIndex(KeyEvent.VK_D, 5);
        sendDataField.setFocusable(true);
        constraints.gridx = 0;
        constraints.gridwidth = 1;
        panel.add(sendDataField.getLabel(), constraints);
        constraints.gridx = 1;
        constraints.gridwidth = 2;
        panel.add(sendDataField.getComponent(), constraints);

        constraints.gridy++;
        
        // Starts checked; it is validated, enabled and listened to along with the other inputs,
        // and its value goes into each created request.
        compareCheck = new CheckBoxField(
                "Received Data", "Check", true);
        compareCheck.setToolTip(
                "Whether to compare expected and actual received data");
        compareCheck.setFocusable(true);
        
        // Shows the code of the last response; it takes the same starting radix as the send field
        // and cannot take focus.
        receivedDataField = new NumberField(
                msgPanel, "Received Data", 0, 65535, 0);
        receivedDataField.setRadix(((Integer)(dataFormat.get())).intValue());
        receivedDataField.setToolTip("Data received in response");
        receivedDataField.setFocusable(false);
        receivedDataField.setMinWidth(17);
        // Final fields need an assignment; these stay null, and expectedDataField is read only
        // behind compareEnabled.
        statusLabel = null;
        errorLabel = null;
        expectedDataField = null;
        constraints.gridx = 0;
        constraints.gridwidth = 1;
        panel.add(receivedDataField.getLabel(), constraints);
        constraints.gridx = 1;
        constraints.gridwidth = 2;
        panel.add(receivedDataField.getComponent(), constraints);

        constraints.gridy++;

        // One listener instance receives changes from slave ID, sub-function, send data and the
        // check box.
        changeListener = new DiagnosticsFieldListener(this);
        slaveIdField.addListener(changeListener);
        subFunctionField.addListener(changeListener);
        sendDataField.addListener(changeListener);
        compareCheck.addListener(changeListener);
        
        // Radix changes go to their own listener, built with the message panel and false.
        dataFormat.addListener(
                new DataFormatListener(this, msgPanel, false));
        
    }

    /**
     * @return the panel
     */
    public final JPanel getPanel()
    {
        return panel;
    }

    /**
     * @return the title
     */
    public final String getTitle()
    {
        return "8 Diagnostics";
    }

    /**
     * getTitle and getShortName both return the same display text; this identifier is separate
     * from it.
     */
    public final String getCommandId()
    {
        return "cmd_8";
    }
    
    public final String getShortName()
    {
        return "8 Diagnostics";
    }

    /**
     * Switches every field together, including the received display and the format selector;
     * expectedDataField is touched only when comparison is on.
     */
    public final void setEditable(boolean editable)
    {
        slaveIdField.setEnabled(editable);
        subFunctionField.setEnabled(editable);
        sendDataField.setEnabled(editable);
        compareCheck.setEnabled(editable);
        receivedDataField.setEnabled(editable);
        if (compareEnabled)
            expectedDataField.setEnabled(editable);
        dataFormat.setEnabled(editable);
    }

    /**
     * Checks slave ID, sub-function, send data and the check box in that order and returns false
     * at the first invalid one; the format selector and received field are not checked.
     */
    public final boolean isValid()
    {
        ThreadChecker.check();

        if (!slaveIdField.isValid())
            return false;

        if (!subFunctionField.isValid())
            return false;
        
        if (!sendDataField.isValid())
            return false;
        
        if (!compareCheck.isValid())
            return false;
        
        return true;
    }

    /**
     * Same 0-to-1 mapping as the constructor, since the field's minimum is 1.
     */
    public final void setSlaveId(int id)
    {
        if (id == 0)
            id = 1;
        slaveIdField.set(Integer.valueOf(id));
    }
    
    /**
     * A null request resets the form to defaults; any other request must be a DiagnosticsRequest,
     * or the cast throws ClassCastException.
     */
    public final void setRequest(Request req)
    {
        DiagnosticsRequest          rd;
        int                 radix;
        
        if (req == null)
        {
            int     slaveID;
            
            // Defaults are the options' slave ID (0 becomes 1), sub-function 0, radix 0, send data
            // 0 and the check box on.
            slaveID =
                ((Integer)(config.getOptions().getSlaveId().get()))
                    .intValue();
            
            if (slaveID == 0)
                slaveID = 1;
        
            slaveIdField.set(Integer.valueOf(slaveID));
            subFunctionField.set(Integer.valueOf(0));
            // The selector and both data fields get the same radix, so all shown values use one
            // base.
            dataFormat.set(Integer.valueOf(0));
            sendDataField.setRadix(0);
            sendDataField.set(Integer.valueOf(0));
            compareCheck.set(Boolean.valueOf(true));
            receivedDataField.setRadix(0);
            if (compareEnabled)
                expectedDataField.setRadix(0);
            updateExpectedResponse(null);
            setResponse(null);
            return;
        }
        
        rd = (DiagnosticsRequest)req;
        slaveIdField.set(Integer.valueOf(rd.getSlaveId()));
        subFunctionField.set(Integer.valueOf(rd.getSubFunction()));
        radix = rd.getRadix();
        dataFormat.set(Integer.valueOf(radix));
        // The radix is set on the field before its value, so the data is shown in the request's
        // base.
        sendDataField.setRadix(radix);
        sendDataField.set(Integer.valueOf(rd.getData()));
        compareCheck.set(Boolean.valueOf(rd.isCheckEnabled()));
        receivedDataField.setRadix(radix);
        if (compareEnabled)
            expectedDataField.setRadix(radix);
        // The expected response is loaded before the actual one, so when comparison is on
        // setResponse compares against the expected code just stored.
        updateExpectedResponse(rd.getExpectedResponse());
        setResponse(rd.getResponse());
    }

    /**
     * A null response resets the received field to 0 with the inactive background and forgets the
     * last error; any other response must be an ErrorResult.
     */
    public final void setResponse(Response resp)
    {
        ErrorResult     errResp;
        
        if (resp == null)
        {
            receivedDataField.set(Integer.valueOf(0));
            receivedDataField.setBackground(
                    SwingHelper.INACTIVE_BACKGROUND);
            lastError = null;
            return;
        }

        errResp = (ErrorResult)resp;
        receivedDataField.set(Integer.valueOf(errResp.getCode()));
        if (compareEnabled)
        {
            int         actual;
            int         expected;
            
            // Read after set, so the comparison uses the code just stored.
            actual = receivedDataField.getValue();
            expected = expectedDataField.getValue();
            // A mismatch, such as actual 3 against expected 0, paints the field with the error
            // background; equal values use the inactive one.
            receivedDataField.setBackground((actual != expected) ? 
                            SwingHelper.ERROR_BACKGROUND :
                                SwingHelper.INACTIVE_BACKGROUND);
        }
        // Stored even when null, so the next createRequest reflects this response; a non-null
        // error is also shown on the message panel.
        lastError = resp.getError();
        if (lastError != null)
        {
            messagePanel.showThrowable(lastError);
        }
    }

    /**
     * Puts the expected code in expectedDataField, or 0 for a null response; returns at once when
     * comparison is off, so the null field is never used.
     */
    private void updateExpectedResponse(Response resp) {
        ErrorResult     errResp;
        
        if (!compareEnabled)
            return;

        if (resp == null)
        {
            expectedDataField.set(Integer.valueOf(0));
            return;
        }
        
        errResp = (ErrorResult)resp;
        expectedDataField.set(Integer.valueOf((errResp.getCode())));
    }
    
    /**
     * @param listener the listener to be added
     */
    public final void addListener(ChangeListener listener)
    {
        listeners.addListener(listener);
    }

    /**
     * @return the current settings as a request object
     */
    public final Request createRequest(String name)
    {
        // Each get() result is cast to the type its field was built with; lastError and the
        // received value come from the last setResponse, so the request records that outcome.
        return new DiagnosticsRequest(
            name,
            (Integer)slaveIdField.get(),
            (Integer)subFunctionField.get(),
            (Integer)dataFormat.get(),
            sendDataField.getValue(),
            (Boolean)compareCheck.get(),
            lastError,
            receivedDataField.getValue());
    }
}
