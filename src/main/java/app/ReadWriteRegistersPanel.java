package app;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.event.ChangeListener;
import app.event.Notifier;
import app.event.ThreadChecker;
import app.protocol.ProtocolException;
import app.ui.CheckBoxField;
import app.ui.FieldView;
import app.ui.FormPanel;
import app.ui.MessagePanel;
import app.ui.NumberField;
import app.ui.SwingHelper;
import uk.co.norrotec.util.Unit;

/**
 * Form for function 23. It holds slave ID, write and read address and count, unit, radix, write
 * values and the read results.
 */
public final class ReadWriteRegistersPanel implements FunctionPanel
{
    private final Session           config;
    final Notifier              listeners;
    private final boolean           compareEnabled;

    private ProtocolException           response;
    private final MessagePanel          parentWindow;
    private final JPanel                panel;
    final RegisterBlock         readField;
    final RegisterBlock         writeField;
    private final RegisterPanel         readPanel;
    private final RegisterPanel         writePanel;
    /**
     * Holds the radix: it is set from getRadix(), and its value seeds both register blocks.
     */
    final NumericField        readWriteCountField;

    final FieldView             readAddressField;
    final FieldView             readCountField;
    final FieldView             writeAddressField;
    final FieldView             writeCountField;
    final UnitSelector                  unitField;

    private final FieldView     slaveIdField;
    private final FieldView     compareCheck;
    
    public ReadWriteRegistersPanel(
            MainWindow mainWindow, Session cfg, MessagePanel msgPanel, boolean compare)
    {
        ThreadChecker.checkThread();

        config = cfg;
        parentWindow = msgPanel;
        // Expected-data comparison is always off for this panel.
        compareEnabled = false;
        listeners = new Notifier();
        response = null;
        
        panel = new JPanel();
        panel.setLayout(new BorderLayout());

        JLabel titleLabel = SwingHelper.createTitleLabel(
                "23 Read/Write Multiple Holding Registers", 16);
        panel.add(titleLabel, BorderLayout.NORTH);

        // Title at the top. Below it, the left form holds the fields in column 0 and the register
        // panels sit in column 1.
        final FormPanel form = new FormPanel();
        panel.add(form, BorderLayout.CENTER);
        
        final FormPanel      leftForm = new FormPanel();

        GridBagConstraints      constraints;
        
        constraints = form.nextConstraints();
        form.add(leftForm, constraints);

        // A configured slave ID of 0 becomes 1, because the field only accepts 1 to 255.
        int slaveID = ((Integer)(cfg.getGeneralSettings().getSlaveId().getValue())).intValue();
        if (slaveID == 0)
            slaveID = 1;
        
        slaveIdField = new NumberField(
                msgPanel, "Slave ID", 1, 255, slaveID);
        slaveIdField.setToolTipText("Slave identifier");
        slaveIdField.setColumns(4);
        slaveIdField.setMnemonic(73);
        slaveIdField.setEditable(true);
        leftForm.addField(slaveIdField);

        writeAddressField = new NumberField(
                msgPanel,
                "Write Address",
                0,
                65535,
                0);
        writeAddressField.setToolTipText("Address of first register to write to");
        writeAddressField.setEditable(true);
        leftForm.addField(writeAddressField);

        // Counts run from 1 to 65535 with a default of 1, so a count of 0 is never accepted.
        writeCountField = new NumberField(
                msgPanel,
                "Write Count",
                1,
                65535,
                1);
        writeCountField.setToolTipText("Number of values to write");
        writeCountField.setEditable(true);
        leftForm.addField(writeCountField);
        
        readAddressField = new NumberField(
                msgPanel,
                "Read Address",
                0,
                65535,
                0);
        readAddressField.setToolTipText("Address of first register to read from");
        readAddressField.setEditable(true);
        leftForm.addField(readAddressField);

        readCountField = new NumberField(
                msgPanel,
                "Read Count",
                1,
                65535,
                1);
        readCountField.setToolTipText("Number of values to read");
        readCountField.setEditable(true);
        leftForm.addField(readCountField);
        
        unitField = new UnitSelector();
        unitField.setEditable(true);
        leftForm.addField(unitField);

        readWriteCountField = new NumericField(true);
        // Radix 10 is also what setRequest(null) restores.
        readWriteCountField.selectRadix(10);
        readWriteCountField.setEditable(true);
        leftForm.addField(readWriteCountField);

        // Its value, default true, is committed in isValid and copied into every request.
        compareCheck = new CheckBoxField(
                "Received Data",
                "Check", true);
        compareCheck.setToolTipText(
                "Whether to compare expected and actual received data");
        compareCheck.setEditable(true);
        
        JPanel      rightPanel;
        
        rightPanel = new JPanel();
        constraints.gridx = 1;
        form.add(rightPanel, constraints);
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
        
        // The blocks read their initial address, unit, radix and count from the fields above, so
        // those fields must exist first.
        readField = new RegisterBlock(
                cfg.getRegisterSettings().getFormat(),
                (Integer)(readAddressField.getValue()),
                (Unit)(unitField.getValue()),
                (Integer)(readWriteCountField.getValue()), 
                (Integer)readCountField.getValue(),
                false,
                false);
        readPanel = new RegisterPanel(
                "Read Data",
                readField,
                msgPanel,
                5);
        
        writeField = new RegisterBlock(
                cfg.getRegisterSettings().getFormat(),
                (Integer)(writeAddressField.getValue()),
                (Unit)(unitField.getValue()),
                (Integer)(readWriteCountField.getValue()),
                (Integer)writeCountField.getValue(),
                true,
                false);
        writePanel = new RegisterPanel(
                "Write Data",
                writeField,
                msgPanel,
                5);
        writePanel.setMnemonic(68);

        // The write panel is added first, so it sits above the read panel.
        rightPanel.add(writePanel);
        rightPanel.add(readPanel);

        // Only these three forward changes through the shared listener. Unit, radix, address and
        // count each get their own listener below.
        ChangeListener changeListener = new ForwardingListener(this);
        slaveIdField.addChangeListener(changeListener);
        writePanel.addChangeListener(changeListener);
        compareCheck.addChangeListener(changeListener);

        unitField.addChangeListener(new UnitListener(this));
        readWriteCountField.addChangeListener(new CountListener(this));
        writeAddressField.addChangeListener(new WriteAddressListener(this));
        writeCountField.addChangeListener(new WriteCountListener(this));
        readAddressField.addChangeListener(new ReadAddressListener(this));
        readCountField.addChangeListener(new ReadCountListener(this));
        cfg.getRegisterSettings().addListener(new ConfigListener(this, cfg));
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
        return "23 Read/Write Multiple Holding Registers";
    }

    public final String getCommandId()
    {
        return "cmd_23";
    }
    
    public final String getShortName()
    {
        return "23 Read/Write Registers";
    }

    public final void setEditable(boolean editable)
    {
        Unit        unit;
        
        slaveIdField.setEnabled(editable);
        compareCheck.setEnabled(editable);
        
        unitField.setEnabled(editable);
        unit = (Unit)(unitField.getValue());
        // Float units and int1 force radix 10. The selector is then disabled whatever editable is,
        // and both blocks switch to radix 10. Other units leave the radix as it is.
        if (unit.isFloat() || (unit == Unit.int1))
        {
            readWriteCountField.setEnabled(false);
            readWriteCountField.selectRadix(10);
            readField.setRadix(10);
            writeField.setRadix(10);
        }
        else
        {
            readWriteCountField.setEnabled(editable);
        }
        
        writePanel.setEnabled(editable);
        
        readAddressField.setEnabled(editable);
        readCountField.setEnabled(editable);
        writeAddressField.setEnabled(editable);
        writeCountField.setEnabled(editable);
        
        readPanel.setEnabled(editable);
    }

    /**
     * Commits the fields in order and stops at the first failure. The message panel is cleared
     * only when every commit succeeds.
     */
    public final boolean isValid()
    {
        ThreadChecker.checkThread();

        if (!slaveIdField.commit())
            return false;

        if (!unitField.commit())
            return false;

        if (!readWriteCountField.commit())
            return false;

        if (!compareCheck.commit())
            return false;
        
        if (!writePanel.commitEdit())
            return false;
        
        if (!readAddressField.commit())
            return false;
        
        if (!readCountField.commit())
            return false;
        
        if (!writeAddressField.commit())
            return false;
        
        if (!writeCountField.commit())
            return false;
        
        parentWindow.clear();
        
        return true;
    }
    
    /**
     * An ID of 0 becomes 1, so the field stays within 1 to 255.
     */
    public final void setSlaveId(int id)
    {
        if (id == 0)
            id = 1;
        slaveIdField.setValue(Integer.valueOf(id));
    }

    public final void setRequest(Request req)
    {
        ReadWriteRequest            rd;

        // Any edit in progress in the write panel is cancelled before the values it belongs to are
        // replaced.
        writePanel.cancelEdit();
        if (req == null)
        {
            int             slaveID;
            Unit unit;
            
            slaveID = ((Integer)(config.getGeneralSettings().getSlaveId().getValue()))
                .intValue();
            if (slaveID == 0)
                slaveID = 1;
            slaveIdField.setValue(Integer.valueOf(slaveID));
            
            readAddressField.setValue(Integer.valueOf(0));
            readField.setAddress(0);
            readCountField.setValue(Integer.valueOf(1));
            
            writeAddressField.setValue(Integer.valueOf(0));
            writeField.setAddress(0);
            writeCountField.setValue(Integer.valueOf(1));
            
            compareCheck.setValue(Boolean.valueOf(true));
            
            // Defaults are int16, radix 10, address 0 and count 1 for both blocks.
            unit = Unit.int16;
            
            unitField.setValue(unit);
            writeField.setUnit(unit);
            readField.setUnit(unit);
            
            readWriteCountField.setValue(Integer.valueOf(10));
            writeField.setRadix(10);
            readField.setRadix(10);
            // Both blocks resize to the count of 1 just set. The write values are wiped, and
            // setResponse(null) below wipes the read values.
            writeField.setCount(((Integer)writeCountField.getValue()).intValue());
            writeField.clearValues();
            readField.setCount(((Integer)readCountField.getValue()).intValue());
                
            // The expected-values update comes after the response and does nothing while
            // comparison is off.
            setResponse((Response)null);
            updateExpectedResponse(null);
            return;
        }
        
        rd = (ReadWriteRequest)req;
        slaveIdField.setValue(Integer.valueOf(rd.getSlaveId()));
        readAddressField.setValue(Integer.valueOf(rd.getReadAddress()));
        readField.setAddress(rd.getReadAddress());
        readCountField.setValue(Integer.valueOf(rd.getReadCount()));
        
        writeAddressField.setValue(Integer.valueOf(rd.getWriteAddress()));
        writeField.setAddress(rd.getWriteAddress());
        // The write count comes from the array length: three write values give a count of 3.
        writeCountField.setValue(Integer.valueOf(rd.getWriteValues().length));
        
        compareCheck.setValue(Boolean.valueOf(rd.isCheckEnabled()));

        unitField.setValue(rd.getUnit());
        writeField.setUnit(rd.getUnit());
        readWriteCountField.setValue(Integer.valueOf(rd.getRadix()));
        writeField.setRadix(rd.getRadix());
        
        // The block gets a copy, so the request's own array is never the one handed over.
        writeField.setValues(rd.getWriteValues().clone());
        
        setResponse(rd.getResponse());
        updateExpectedResponse(rd.getExpectedResponse());
    }

    /**
     * A null response clears the read values and forgets the exception. Any other response must be
     * a RegisterResponse, whose values are shown and whose exception is kept and displayed.
     */
    public final void setResponse(Response resp)
    {
        
        RegisterResponse    regResp;
        
        if (resp == null)
        {
            readField.clearValues();
            response = null;
            return;
        }
        
        regResp = (RegisterResponse)resp;
        readField.setValues(regResp.getValues());
        response = resp.getException();
        if (response != null)
        {
            parentWindow.showError(response);
        }
    }
    
    /**
     * Does nothing while compareEnabled is false. Otherwise resp must be a RegisterResponse, and
     * null clears the expected values.
     */
    private void updateExpectedResponse(Response resp) {
        RegisterResponse    regResp;

        if (!compareEnabled)
            return;

        if (resp == null)
        {
            readField.clearExpectedValues();
            return;
        }
        
        regResp = (RegisterResponse)resp;
        readField.setExpectedValues(regResp.getValues());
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
        ReadWriteRequest            req;
        
        req = new ReadWriteRequest(
            name,
            (Integer)slaveIdField.getValue(),
            (Integer)readAddressField.getValue(),
            (Integer)readCountField.getValue(),
            (Integer)writeAddressField.getValue(),
            writeField.getValues(),
            (Unit)unitField.getValue(),
            (Integer)readWriteCountField.getValue(),
            (Boolean)compareCheck.getValue(),
            response,
            readField.getValues());
        return req;
    }
}
