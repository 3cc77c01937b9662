/*
 * Edits the general Modbus options of a session. The constructor binds Observable settings from
 * the session's options, builds the form, and wires two directions of listeners. On the field
 * side, SettingsFieldListener reacts to user edits. On the setting side, listeners such as
 * RetriesFieldListener copy a changed setting back into its field. loadValues copies settings into
 * fields, saveValues copies fields into settings, and each then disables the Apply and Reset
 * buttons. hasChanges compares every field with its setting. Whenever the button state is set, the
 * panel's notifier fires to listeners added through addListener.
 */
package app;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import event.ChangeListener;
import event.Notifier;
import app.ui.ButtonPanel;
import app.ui.CheckBoxField;
import app.ui.ChoiceField;
import app.ui.FieldView;
import app.ui.FormControl;
import app.ui.FormPanel;
import app.ui.MessagePanel;
import app.ui.NumberField;
import app.ui.SwingHelper;
import uk.co.norrotec.util.Observable;

/**
 * Panel for editing the general settings.
 */
public final class GeneralSettingsPanel implements FormControl {

    /**
     * These are the option objects themselves, taken from the session, so set calls here change
     * the settings that other code reads.
     */
    final Observable mode;
    final Observable slaveId;
    final Observable retryCount;
    final Observable responseTimeout;
    final Observable requestDelay;
    final Observable responseDelay;
    final Observable maxPduSize;
    final Observable enforceCount;
    final Observable strictChecking;
    final Observable allowLong;

    private final UiContext context;
    final FieldView modeField;
    final FieldView slaveIdField;
    final FieldView retriesField;
    final FieldView responseTimeoutField;
    final FieldView requestDelayField;
    final FieldView responseDelayField;

    final FieldView maxPduSizeField;
    final FieldView enforceCountField;
    final FieldView strictCheckingField;
    final FieldView allowLongField;

    private final JButton applyButton;
    private final JButton resetButton;

    private final JPanel content;
    final MessagePanel generalGroup;
    /**
     * Fired by notifyListeners with this panel as the source.
     */
    private final Notifier notifier;

    /**
     * Create a general settings panel.
     *
     * @param context
     *            the application context.
     * @param panel
     *            provides the settings that are edited.
     */
    public GeneralSettingsPanel(UiContext context, Session panel) {
        this.context = context;
        ModbusOptions settings = panel.getOptions();
        notifier = new Notifier();

        // Most settings are bound here; mode and response delay are bound further down, but still
        // before any listener or loadValues reads them.
        slaveId = settings.getSlaveId();
        retryCount = settings.getRetries();
        responseTimeout = settings.getResponseTimeout();
        requestDelay = settings.getRequestDelay();
        maxPduSize = settings.getMaxPduSize();
        enforceCount = settings.getEnforceCountLimits();
        strictChecking = settings.getStrictChecking();
        allowLong = settings.getAllowLongMessages();

        // Create the GUI elements

        generalGroup = new MessagePanel("general", context.getHelpManager());
        // hasError reports this message group's busy state.
        generalGroup.addListener(new GroupListener(
                this));

        content = new JPanel();
        content.setLayout(new BorderLayout());

        JLabel title = SwingHelper.createTitleLabel("General");
        content.add(title, BorderLayout.NORTH);
        content.add(generalGroup, BorderLayout.SOUTH);

        JPanel panel3 = new JPanel();
        content.add(panel3, BorderLayout.CENTER);
        panel3.setLayout(new BorderLayout());

        ButtonPanel buttonPanel = new ButtonPanel();
        panel3.add(buttonPanel, BorderLayout.SOUTH);

        FormPanel form = new FormPanel();
        panel3.add(form, BorderLayout.CENTER);

        mode = settings.getMode();
        // The values and names arrays are parallel: index 1 pairs slave with "Slave".
        ModeType[] modeValues =
         { ModeType.master, ModeType.slave, ModeType.monitor };
        String[] modeNames =
         { "Master", "Slave", "Monitor" };
        modeField = new ChoiceField("Mode", modeValues, modeNames, mode.get(), true);
        modeField.setToolTip("Mode of operation");
        modeField.setMnemonic(KeyEvent.VK_M);
        form.addField(modeField);

        // Slave ID accepts 0 to 255 and starts from the stored setting.
        slaveIdField = new NumberField(generalGroup, "Slave ID", 0, 255, ((Integer) slaveId
                .get()).intValue());
        slaveIdField.setToolTip("Slave identifier");
        slaveIdField.setMnemonic(KeyEvent.VK_S);
        slaveIdField.setMinWidth(8);
        form.addField(slaveIdField);

        // The literal starting values for retries, timeout and delays are overwritten by
        // loadValues at the end of the constructor, so they only matter until then.
        retriesField = new NumberField(generalGroup, "Number of Retries", 0, 100, 2);
        retriesField.setToolTip("Number of retries after request failure");
        retriesField.setMnemonic(KeyEvent.VK_N);
        retriesField.setMinWidth(10);
        form.addField(retriesField);

        responseTimeoutField = new NumberField(generalGroup, "Response Timeout", 0,
                Integer.MAX_VALUE, 1000);
        responseTimeoutField.setToolTip("Response timeout in milliseconds");
        responseTimeoutField.setMnemonic(KeyEvent.VK_T);
        responseTimeoutField.setMinWidth(10);
        form.addField(responseTimeoutField);

        requestDelayField = new NumberField(generalGroup, "Request Delay", 0, Integer.MAX_VALUE, 0);
        requestDelayField.setToolTip("Delay (in milliseconds) between transfer requests");
        requestDelayField.setMnemonic(KeyEvent.VK_Q);
        requestDelayField.setMinWidth(10);
        form.addField(requestDelayField);

        responseDelay = settings.getResponseDelay();
        responseDelayField = new NumberField(generalGroup, "Response Delay", 0, Integer.MAX_VALUE, 0);
        responseDelayField.setToolTip("Delay (in milliseconds) before sending response");
        responseDelayField.setMnemonic(KeyEvent.VK_D);
        responseDelayField.setMinWidth(10);
        form.addField(responseDelayField);

        // Max PDU size accepts 20 to 0xfffe, which is 65534, and starts from the stored setting.
        maxPduSizeField = new NumberField(generalGroup, "Max PDU Size", 20, 0xfffe, ((Integer) maxPduSize.get()).intValue());
        maxPduSizeField.setToolTip("<html>Maximum number of bytes in Modbus message PDU<br>(standard maximum is 253 bytes)");
        maxPduSizeField.setMnemonic(KeyEvent.VK_P);
        form.addField(maxPduSizeField);

        enforceCountField = new CheckBoxField("Enforce Count Limits",
                ((Boolean) enforceCount.get()).booleanValue());
        enforceCountField.setToolTip("Enforce arbitrary count limits for Modbus requests");
        enforceCountField.setMnemonic(KeyEvent.VK_E);
        form.addField(enforceCountField);

        strictCheckingField = new CheckBoxField("Strict Checking", ((Boolean) strictChecking.get()).booleanValue());
        strictCheckingField.setToolTip("Check Modbus messages for strict conformance to the standard");
        // The second argument is passed to setMnemonicAndIndex alongside the key and is used as given.
        strictCheckingField.setMnemonicAndIndex(KeyEvent.VK_C, 7);
        form.addField(strictCheckingField);

        allowLongField = new CheckBoxField("Allow Long Messages", ((Boolean) allowLong.get()).booleanValue());
        allowLongField.setToolTip("Allow Modbus messages to contain more than 255 data bytes");
        // Same call as for Strict Checking, with index 6.
        allowLongField.setMnemonicAndIndex(KeyEvent.VK_L, 6);
        form.addField(allowLongField);

        // Add listeners for field changes

        if (modeField != null) {
            // The mode field gets its own listener instance; the remaining fields share
            // valueListener.
            modeField.addListener(new SettingsFieldListener(this));
        }
        SettingsFieldListener valueListener = new SettingsFieldListener(this);
        slaveIdField.addListener(valueListener);
        retriesField.addListener(valueListener);
        responseTimeoutField.addListener(valueListener);
        requestDelayField.addListener(valueListener);
        if (responseDelayField != null) {
            responseDelayField.addListener(valueListener);
        }
        maxPduSizeField.addListener(valueListener);
        enforceCountField.addListener(valueListener);
        strictCheckingField.addListener(valueListener);
        allowLongField.addListener(valueListener);

        applyButton = buttonPanel.addButton("Apply", null,
                new ApplyListener(this));

        resetButton = buttonPanel.addButton("Reset", null,
                new ResetActionListener(this));
        resetButton.setMnemonic(KeyEvent.VK_R);

        // Adds the help action from getAction as a third button.
        buttonPanel.addButton(getAction());

        context.addListener(new GeneralContextListener(this));

        if (modeField != null) {
            // Setting-side listeners keep fields in step with settings changed elsewhere; for
            // example, RetriesFieldListener sets retriesField from retryCount.
            mode.addListener(new ModeListener(this));
        }
        slaveId.addListener(new SlaveIdFieldListener(this));
        retryCount.addListener(new RetriesFieldListener(this));
        responseTimeout.addListener(new ResponseTimeoutFieldListener(this));
        requestDelay.addListener(new RequestDelayListener(this));
        if (responseDelay != null) {
            responseDelay.addListener(new ResponseDelayFieldListener(this));
        }
        maxPduSize.addListener(new MaxPduSizeListener(this));
        enforceCount.addListener(new EnforceCountListener(this));
        strictChecking.addListener(new StrictCheckingListener(this));
        allowLong.addListener(new AllowLongListener(this));

        // Runs last, after every listener is attached, so fields show the current settings and
        // both buttons start disabled.
        loadValues();
    }

    @Override
    public String getName() {
        return "general";
    }

    @Override
    public String getDescription() {
        return "General";
    }

    @Override
    public Action getAction() {
        // Builds the help key from the panel name, for example "settings#general_settings".
        return context.getHelpAction("settings#" + getName() + "_settings");
    }

    @Override
    public JButton getButton() {
        return applyButton;
    }

    @Override
    public String getHelpId() {
        return null;
    }

    @Override
    public void refresh() {
    }

    @Override
    public boolean hasPendingChanges() {
        return hasChanges();
    }

    @Override
    public boolean hasError() {
        // An error is reported exactly when the message group is busy.
        return generalGroup.isBusy();
    }

    /**
     * Response delay is checked first, then the remaining fields with a short-circuit AND, so the
     * first invalid field ends the check.
     */
    public boolean isSettingsValid() {
        if (responseDelayField != null) {
            if (!responseDelayField.isValid()) {
                return false;
            }
        }
        if (slaveIdField.isValid() && retriesField.isValid() && responseTimeoutField.isValid()
                && requestDelayField.isValid() && maxPduSizeField.isValid()
                && enforceCountField.isValid() && strictCheckingField.isValid()
                && allowLongField.isValid()) {
            return true;
        }
        return false;
    }

    /**
     * Besides enabling or disabling both buttons, this fires the notifier so observers can re-read
     * hasPendingChanges.
     */
    void setEnabledState(boolean enabled) {
        SwingHelper.setEnabledAndFocusable(applyButton, enabled);
        SwingHelper.setEnabledAndFocusable(resetButton, enabled);
        notifyListeners();
    }

    public void loadValues() {
        // Old messages are cleared before the stored values are reloaded.
        generalGroup.clear();
        if (modeField != null) {
            modeField.set(mode.get());
        }
        slaveIdField.set(slaveId.get());
        retriesField.set(retryCount.get());
        responseTimeoutField.set(responseTimeout.get());
        requestDelayField.set(requestDelay.get());
        if (responseDelay != null) {
            responseDelayField.set(responseDelay.get());
        }

        maxPduSizeField.set(maxPduSize.get());
        enforceCountField.set(enforceCount.get());
        strictCheckingField.set(strictChecking.get());
        allowLongField.set(allowLong.get());
        // After loading, the fields equal the settings, so Apply and Reset start disabled.
        setEnabledState(false);
    }

    public void saveValues() {
        if (modeField != null) {
            // Each set may run the setting-side listeners registered in the constructor, which
            // write the value back into its field.
            mode.set(modeField.get());
        }
        slaveId.set(slaveIdField.get());
        retryCount.set(retriesField.get());
        responseTimeout.set(responseTimeoutField.get());
        requestDelay.set(requestDelayField.get());
        if (responseDelay != null) {
            responseDelay.set(responseDelayField.get());
        }

        maxPduSize.set(maxPduSizeField.get());
        enforceCount.set(enforceCountField.get());
        strictChecking.set(strictCheckingField.get());
        allowLong.set(allowLongField.get());
        // Once saved, nothing is pending, so the buttons are disabled again.
        setEnabledState(false);
    }

    /**
     * True when any field differs from its stored setting; hasPendingChanges uses this.
     */
    public boolean hasChanges() {
        // Returns true at the first difference, checking mode, then response delay, then the
        // remaining fields in order.
        if (modeField != null) {
            if (modeField.differsFrom(mode.get())) {
                return true;
            }
        }
        if (responseDelay != null) {
            if (responseDelayField.differsFrom(responseDelay.get())) {
                return true;
            }
        }
        if (slaveIdField.differsFrom(slaveId.get())
                || retriesField.differsFrom(retryCount.get())
                || responseTimeoutField.differsFrom(responseTimeout.get())
                || requestDelayField.differsFrom(requestDelay.get())
                || maxPduSizeField.differsFrom(maxPduSize.get())
                || enforceCountField.differsFrom(enforceCount.get())
                || strictCheckingField.differsFrom(strictChecking.get())
                || allowLongField.differsFrom(allowLong.get())) {
            return true;
        }
        return false;
    }

    void notifyListeners() {
        notifier.fire(this, false);
    }

    @Override
    public void addListener(ChangeListener listener) {
        notifier.addListener(listener);
    }

    @Override
    public JComponent getComponent() {
        return content;
    }
}
