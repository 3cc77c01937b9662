/*
 * Builds the Swing form for function 23, which writes one block of holding registers and reads
 * another in one request. Address, count, unit and radix inputs sit in a left form. A write-data
 * panel above a read-data panel fills the right side, and each is backed by a RegisterBlock over
 * the session's address map. setRequest copies a ReadWriteRequest into both the inputs and the
 * blocks. setResponse fills the read block from a RegisterResponse. createRequest gathers the
 * inputs and block values into a new request. Inputs that affect a block's address, count, unit or
 * radix each have their own listener.
 */
package app;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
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
import uk.co.norrotec.util.Unit;

public final class ReadWriteRegistersPanel implements FunctionPanel
{
    private final Session           config;
    final Notifier              listeners;
    /**
     * When false, updateExpectedResponse returns without touching the read block's expected
     * values.
     */
    private final boolean           compareEnabled;

    /**
     * Error carried by the last response given to setResponse, null after a null response;
     * createRequest copies it into each new request.
     */
    private ProtocolException           lastError;
    private final MessagePanel          messagePanel;
    private final JPanel                panel;
    /**
     * Holds read results; its address, unit and radix are set directly alongside the matching
     * inputs in setRequest and setEditable.
     */
    final RegisterBlock         readField;
    /**
     * Holds the values to write; createRequest takes them from this block rather than from the
     * count field.
     */
    final RegisterBlock         writeField;
    private final RegisterPanel         readPanel;
    private final RegisterPanel         writePanel;
    final RadixSelector        radixField;

    final FieldView             readAddressField;
    final FieldView             readCountField;
    final FieldView             writeAddressField;
    final FieldView             writeCountField;
    final UnitSelector                  unitField;

    private final FieldView     slaveIdField;
    private final FieldView     compareCheck;
    
    public ReadWriteRegistersPanel(
            UiContext mainWindow, Session cfg, MessagePanel msgPanel, boolean compare)
    {
        // Runs before any Swing component is created.
        ThreadChecker.check();

        config = cfg;
        messagePanel = msgPanel;
        // Expected-data comparison is always off for this panel.
        compareEnabled = false;
        listeners = new Notifier();
        lastError = null;
        
        panel = new JPanel();
        panel.setLayout(new BorderLayout());

        JLabel titleLabel = SwingHelper.createTitleLabel(
                "23 Read/Write Multiple Holding Registers", 16);
        panel.add(titleLabel, BorderLayout.NORTH);

        // leftForm goes in the first grid cell from nextConstraints, and rightPanel goes in column
        // 1 of the same constraints.
        final FormPanel form = new FormPanel();
        panel.add(form, BorderLayout.CENTER);
        
        final FormPanel      leftForm = new FormPanel();

        GridBagConstraints      constraints;
        
        constraints = form.nextConstraints();
        form.add(leftForm, constraints);

        // The options value must be an Integer; 0 becomes 1 because the field accepts 1 to 255.
        int slaveID = ((Integer)(cfg.getOptions().getSlaveId().get())).intValue();
        if (slaveID == 0)
            slaveID = 1;
        
        slaveIdField = new NumberField(
                msgPanel, "Slave ID", 1, 255, slaveID);
        slaveIdField.setToolTip("Slave identifier");
        slaveIdField.setMinWidth(4);
        slaveIdField.setMnemonic(KeyEvent.VK_I);
        slaveIdField.setFocusable(true);
        leftForm.addField(slaveIdField);

        writeAddressField = new NumberField(
                msgPanel,
                "Write Address",
                0,
                65535,
                0);
        writeAddressField.setToolTip("Address of first register to write to");
        writeAddressField.setFocusable(true);
        leftForm.addField(writeAddressField);

        // Counts start at and cannot go below 1, while addresses span 0 to 65535.
        writeCountField = new NumberField(
                msgPanel,
                "Write Count",
                1,
                65535,
                1);
        writeCountField.setToolTip("Number of values to write");
        writeCountField.setFocusable(true);
        leftForm.addField(writeCountField);
        
        readAddressField = new NumberField(
                msgPanel,
                "Read Address",
                0,
                65535,
                0);
        readAddressField.setToolTip("Address of first register to read from");
        readAddressField.setFocusable(true);
        leftForm.addField(readAddressField);

        readCountField = new NumberField(
                msgPanel,
                "Read Count",
                1,
                65535,
                1);
        readCountField.setToolTip("Number of values to read");
        readCountField.setFocusable(true);
        leftForm.addField(readCountField);
        
        unitField = new UnitSelector();
        unitField.setFocusable(true);
        leftForm.addField(unitField);

        // Starts at radix 10; setEditable forces it back to 10 for float and int1 units.
        radixField = new RadixSelector(true);
        radixField.selectRadix(10);
        radixField.setFocusable(true);
        leftForm.addField(radixField);

        compareCheck = new CheckBoxField(
                "Received Data",
                "Check", true);
        compareCheck.setToolTip(
                "Whether to compare expected and actual received data");
        compareCheck.setFocusable(true);
        
        JPanel      rightPanel;
        
        rightPanel = new JPanel();
        constraints.gridx = 1;
        form.add(rightPanel, constraints);
        // The vertical box stacks children in the order added, so the write panel appears above
        // the read panel.
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
        
        // Both blocks start from the inputs' initial values: address 0, the selected unit, radix
        // 10 and count 1; the write block passes true where the read block passes false.
        readField = new RegisterBlock(
                cfg.getRegisters().getAddressMap(),
                (Integer)(readAddressField.get()),
                (Unit)(unitField.get()),
                (Integer)(radixField.get()), 
                (Integer)readCountField.get(),
                false,
                false);
        readPanel = new RegisterPanel(
                "Read Data",
                readField,
                msgPanel,
                5);
        
        writeField = new RegisterBlock(
                cfg.getRegisters().getAddressMap(),
                (Integer)(writeAddressField.get()),
                (Unit)(unitField.get()),
                (Integer)(radixField.get()),
                (Integer)writeCountField.get(),
                true,
                false);
        writePanel = new RegisterPanel(
                "Write Data",
                writeField,
                msgPanel,
                5);
        writePanel.setMnemonic(KeyEvent.VK_D);

        rightPanel.add(writePanel);
        rightPanel.add(readPanel);

        // One forwarding listener covers slave ID, write data and the check box; the unit, radix,
        // address and count inputs get dedicated listeners instead.
        ChangeListener changeListener = new ForwardingListener(this);
        slaveIdField.addListener(changeListener);
        writePanel.addListener(changeListener);
        compareCheck.addListener(changeListener);

        unitField.addListener(new UnitListener(this));
        radixField.addListener(new RadixListener(this));
        writeAddressField.addListener(new ColumnEventHandler(this));
        writeCountField.addListener(new WriteCountListener(this));
        readAddressField.addListener(new ReadAddressListener(this));
        readCountField.addListener(new ReadCountListener(this));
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

    /**
     * Float units and int1 force radix 10 on the selector and both blocks and keep the selector
     * disabled even when editable; int16, for example, leaves the selector following editable.
     */
    public final void setEditable(boolean editable)
    {
        Unit        unit;
        
        slaveIdField.setEnabled(editable);
        compareCheck.setEnabled(editable);
        
        unitField.setEnabled(editable);
        unit = (Unit)(unitField.get());
        if (unit.isFloat() || (unit == Unit.int1))
        {
            radixField.setEnabled(false);
            radixField.selectRadix(10);
            readField.setRadix(10);
            writeField.setRadix(10);
        }
        else
        {
            radixField.setEnabled(editable);
        }
        
        writePanel.setEnabled(editable);
        
        readAddressField.setEnabled(editable);
        readCountField.setEnabled(editable);
        writeAddressField.setEnabled(editable);
        writeCountField.setEnabled(editable);
        
        readPanel.setEnabled(editable);
    }

    /**
     * Returns false at the first failure in the order below; on full success the message panel is
     * cleared.
     */
    public final boolean isValid()
    {
        ThreadChecker.check();

        if (!slaveIdField.isValid())
            return false;

        if (!unitField.isValid())
            return false;

        if (!radixField.isValid())
            return false;

        if (!compareCheck.isValid())
            return false;
        
        // Commits any open edit in the write panel, and a failed commit counts as invalid input.
        if (!writePanel.commitEdit())
            return false;
        
        if (!readAddressField.isValid())
            return false;
        
        if (!readCountField.isValid())
            return false;
        
        if (!writeAddressField.isValid())
            return false;
        
        if (!writeCountField.isValid())
            return false;
        
        messagePanel.clear();
        
        return true;
    }
    
    public final void setSlaveId(int id)
    {
        if (id == 0)
            id = 1;
        slaveIdField.set(Integer.valueOf(id));
    }

    /**
     * Any open write-panel edit is cancelled first; then a null request loads defaults, and any
     * other request must be a ReadWriteRequest.
     */
    public final void setRequest(Request req)
    {
        ReadWriteRequest            rd;

        writePanel.cancelEdit();
        if (req == null)
        {
            int             slaveID;
            Unit unit;
            
            // Defaults are the options' slave ID (0 becomes 1), addresses 0, counts 1, the check
            // box on, unit int16 and radix 10.
            slaveID = ((Integer)(config.getOptions().getSlaveId().get()))
                .intValue();
            if (slaveID == 0)
                slaveID = 1;
            slaveIdField.set(Integer.valueOf(slaveID));
            
            // Each input value is also set directly on the matching block.
            readAddressField.set(Integer.valueOf(0));
            readField.setAddress(0);
            readCountField.set(Integer.valueOf(1));
            
            writeAddressField.set(Integer.valueOf(0));
            writeField.setAddress(0);
            writeCountField.set(Integer.valueOf(1));
            
            compareCheck.set(Boolean.valueOf(true));
            
            unit = Unit.int16;
            
            unitField.set(unit);
            writeField.setUnit(unit);
            readField.setUnit(unit);
            
            radixField.set(Integer.valueOf(10));
            writeField.setRadix(10);
            readField.setRadix(10);
            // Counts are read back from the fields just set, so both blocks get count 1; only the
            // write values are cleared here, and setResponse(null) clears the read values.
            writeField.setCount(((Integer)writeCountField.get()).intValue());
            writeField.clearValues();
            readField.setCount(((Integer)readCountField.get()).intValue());
                
            setResponse(null);
            updateExpectedResponse(null);
            return;
        }
        
        rd = (ReadWriteRequest)req;
        slaveIdField.set(Integer.valueOf(rd.getSlaveId()));
        readAddressField.set(Integer.valueOf(rd.getReadAddress()));
        readField.setAddress(rd.getReadAddress());
        readCountField.set(Integer.valueOf(rd.getReadCount()));
        
        writeAddressField.set(Integer.valueOf(rd.getWriteAddress()));
        writeField.setAddress(rd.getWriteAddress());
        // The write count comes from the number of stored values, so a request holding three write
        // values gives count 3.
        writeCountField.set(Integer.valueOf(rd.getWriteValues().length));
        
        compareCheck.set(Boolean.valueOf(rd.isCheckEnabled()));

        unitField.set(rd.getUnit());
        writeField.setUnit(rd.getUnit());
        readField.setUnit(rd.getUnit());
        radixField.set(Integer.valueOf(rd.getRadix()));
        writeField.setRadix(rd.getRadix());
        readField.setRadix(rd.getRadix());
        
        // clone() gives the block a copy of the array, not the request's own array.
        writeField.setValues(rd.getWriteValues().clone());
        
        // With comparison off, the second call returns at once.
        setResponse(rd.getResponse());
        updateExpectedResponse(rd.getExpectedResponse());
    }

    /**
     * A null response clears the read values and the last error; any other response must be a
     * RegisterResponse, whose values fill the read block.
     */
    public final void setResponse(Response resp)
    {
        if (resp == null)
        {
            readField.clearValues();
            lastError = null;
            return;
        }
        
        readField.setValues(((RegisterResponse) resp).getValues());
        // Stored even when null; a non-null error is also shown on the message panel.
        lastError = resp.getError();
        if (lastError != null)
        {
            messagePanel.showThrowable(lastError);
        }
    }
    
    /**
     * Loads expected values into the read block, or clears them for a null response, only when
     * comparison is on.
     */
    private void updateExpectedResponse(Response resp) {
        if (!compareEnabled)
            return;

        if (resp == null)
        {
            readField.clearExpectedValues();
            return;
        }
        
        readField.setExpectedValues(((RegisterResponse) resp).getValues());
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
        // Write values come from the write block and read values from the read block, so the
        // request records the last response shown.
        return new ReadWriteRequest(
            name,
            (Integer)slaveIdField.get(),
            (Integer)readAddressField.get(),
            (Integer)readCountField.get(),
            (Integer)writeAddressField.get(),
            writeField.getValues(),
            (Unit)unitField.get(),
            (Integer)radixField.get(),
            (Boolean)compareCheck.get(),
            lastError,
            readField.getValues());
    }
}
