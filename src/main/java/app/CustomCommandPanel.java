/*
 * Holds a Swing panel and fields for one custom Modbus command: slave ID, function code, count, a
 * compare check box, and byte panels for the data to send and the data received. setRequest either
 * loads a CustomRequest into these fields or, given null, restores defaults, and then hands the
 * stored response to setResponse. setResponse shows the received bytes and keeps any error in
 * lastError. createRequest reads the fields back into a new CustomRequest that carries that error
 * and the received bytes. Change notification goes through the package-visible listeners notifier,
 * which addListener fills.
 */
package app;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import event.ChangeListener;
import event.Notifier;
import event.ThreadChecker;
import app.protocol.ProtocolException;
import app.ui.CheckBoxField;
import app.ui.FieldView;
import app.ui.FormPanel;
import app.ui.MessagePanel;
import app.ui.NumberField;
import app.ui.SwingHelper;

/**
 * A panel with controls to send a custom Modbus command and view the result.
 */
public class CustomCommandPanel implements FunctionPanel {

    private final Session panel;

    final Notifier listeners;

    private final boolean hasStatus;
    /**
     * Error from the last response passed to setResponse, or null; createRequest copies it into
     * each new request.
     */
    private ProtocolException lastError;

    private final MessagePanel group;
    private final JPanel panel2;

    final ByteArrayPanel sendData;
    private final ByteArrayPanel receivedData;
    private final ByteArrayPanel receivedDisplay;

    private final FieldView functionField;
    final FieldView countField;
    private final FieldView slaveIdField;

    private final FieldView compareCheck;

    public CustomCommandPanel(UiContext context, Session panel, MessagePanel group, boolean hasStatus) {
        // Must be constructed on the thread ThreadChecker accepts; isValid likewise asserts the
        // event dispatch thread.
        ThreadChecker.check();
        this.panel = panel;
        this.group = group;
        this.hasStatus = false;
        listeners = new Notifier();
        lastError = null;

        // Create the GUI elements

        panel2 = new JPanel();
        panel2.setLayout(new BorderLayout());
        panel2.add(SwingHelper.createTitleLabel("Custom Command", 16), BorderLayout.NORTH);

        // Obtain the constraints from the main form and add the field column

        FormPanel form = new FormPanel();
        panel2.add(form, BorderLayout.CENTER);

        FormPanel column = new FormPanel();
        // A single constraints object is shared: the field column goes in at its current position,
        // and the byte panels go in next to it after gridx is moved to 1.
        GridBagConstraints constraints = form.nextConstraints();
        form.add(column, constraints);

        // The starting slave ID comes from the session options; the cast assumes that setting
        // holds an Integer.
        int slaveId = (Integer) panel.getOptions().getSlaveId().get();
        slaveIdField = new NumberField(group, "Slave ID", 0, 255, slaveId);
        slaveIdField.setToolTip("Slave identifier");
        slaveIdField.setMinWidth(4);
        slaveIdField.setMnemonic(KeyEvent.VK_I);
        column.addField(slaveIdField);

        // Function code is entered in decimal, 0 to 255; the default of 1 matches what
        // setRequest(null) restores.
        functionField = new NumberField(group, "Function", 0, 0xff, 1);
        functionField.setToolTip("Modbus function code, in decimal");
        functionField.setMinWidth(4);
        functionField.setMnemonic(KeyEvent.VK_F);
        column.addField(functionField);

        // Count accepts 0 to 0xfffd, which is 65533.
        countField = new NumberField(group, "Count", 0, 0xfffd, 0);
        countField.setToolTip("Number of data bytes to send");
        countField.setMinWidth(6);
        countField.setMnemonic(KeyEvent.VK_O);
        column.addField(countField);

        compareCheck = new CheckBoxField("Received Data", "Check", true);
        compareCheck.setToolTip("Whether to compare expected and actual received data");

        JPanel panel3 = new JPanel();
        constraints.gridx = 1;
        form.add(panel3, constraints);
        panel3.setLayout(new BoxLayout(panel3, BoxLayout.Y_AXIS));

        sendData = new ByteArrayPanel("Send Data", 0, true, group, 5);
        panel3.add(sendData);

        receivedData = new ByteArrayPanel("Received Data", 0, false, group, 5);
        panel3.add(receivedData);

        receivedDisplay = null;

        // Add listeners for field changes

        CustomCommandFieldListener valueListener = new CustomCommandFieldListener(this);
        slaveIdField.addListener(valueListener);
        functionField.addListener(valueListener);
        compareCheck.addListener(valueListener);

        sendData.addListener(new SendDataListener(this));

        countField.addListener(new CountListener(this));
    }

    @Override
    public JPanel getPanel() {
        return panel2;
    }

    @Override
    public String getTitle() {
        return "Custom Command";
    }

    @Override
    public String getCommandId() {
        return "cmd_custom";
    }

    @Override
    public String getShortName() {
        return "Custom Command";
    }

    @Override
    public void setEditable(boolean enabled) {
        slaveIdField.setEnabled(enabled);
        sendData.setEnabled(enabled);
        functionField.setEnabled(enabled);
        countField.setEnabled(enabled);
        compareCheck.setEnabled(enabled);
        receivedData.setEnabled(enabled);
        if (hasStatus) {
            receivedDisplay.setEnabled(enabled);
        }
    }

    @Override
    public boolean isValid() {
        assert EventQueue.isDispatchThread();

        // Checks run in a fixed order and stop at the first invalid field.
        if (!slaveIdField.isValid()) {
            return false;
        }

        if (!sendData.isDataValid()) {
            return false;
        }

        if (!functionField.isValid()) {
            return false;
        }

        if (!countField.isValid()) {
            return false;
        }

        if (!compareCheck.isValid()) {
            return false;
        }

        return true;
    }

    @Override
    public void setSlaveId(int value) {
        slaveIdField.set(value);
    }

    @Override
    public void setRequest(Request request) {
        // Null restores the blank form: slave ID from the options, function 1, count 0, checking
        // on, no send data, and nothing expected or received.
        if (request == null) {
            int slaveId = (Integer) panel.getOptions().getSlaveId().get();
            slaveIdField.set(slaveId);
            functionField.set(1);
            countField.set(0);
            compareCheck.set(true);
            sendData.setCount(0);
            sendData.clearData();
            updateReceived(null);
            setResponse(null);
            return;
        }

        // Any Request that is not a CustomRequest fails this cast with ClassCastException.
        CustomRequest customRequest = (CustomRequest) request;
        slaveIdField.set(customRequest.getSlaveId());
        functionField.set(customRequest.getFunction());
        // The count is set to the data length before the bytes are loaded, so a 4-byte request
        // shows a count of 4.
        countField.set(customRequest.getData().length);
        compareCheck.set(customRequest.isCheckReceived());
        // The panel gets a clone, so later edits in the panel do not change the request's own
        // array.
        sendData.setData(customRequest.getData().clone());
        updateReceived(customRequest.getExpectedResponse());
        setResponse(customRequest.getResponse());
    }

    @Override
    public void setResponse(Response response) {
        // Null clears the received bytes and forgets the last error, so a later createRequest
        // carries no error.
        if (response == null) {
            receivedData.clearData();
            lastError = null;
            if (hasStatus) {
                receivedDisplay.setExpectedData(null);
            }
            return;
        }

        CustomResponse customResponse = (CustomResponse) response;
        byte[] data = customResponse.getData();
        receivedData.setData(data);
        if (hasStatus) {
            receivedDisplay.setExpectedData(data);
        }
        // The error is kept for createRequest and also shown in the message group when present.
        lastError = response.getError();
        if (lastError != null) {
            group.showThrowable(lastError);
        }
    }

    private void updateReceived(Response response) {
        if (hasStatus) {
            if (response == null) {
                receivedDisplay.clearData();
                receivedData.setExpectedData(null);
            } else {
                CustomResponse customResponse = (CustomResponse) response;
                byte[] data = customResponse.getData();
                receivedDisplay.setData(data);
                receivedData.setExpectedData(data);
            }
        }
    }

    @Override
    public void addListener(ChangeListener listener) {
        listeners.addListener(listener);
    }

    /**
     * The name is passed through unchanged; SendActionListener passes null. The casts assume the
     * number fields hold Integer and the check box holds Boolean.
     */
    @Override
    public Request createRequest(String name) {
        return new CustomRequest(
                name,
                (Integer) slaveIdField.get(),
                (Integer) functionField.get(),
                sendData.getData(),
                (Boolean) compareCheck.get(),
                lastError,
                receivedData.getData());
    }
}
