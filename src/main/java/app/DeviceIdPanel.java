/*
 * Edits the slave identity held by a SlaveIdModel. That identity is a list of object IDs with
 * their data, plus the bytes sent in reply to Report Slave ID (command 17). The panel works on
 * copies: loadFromDevice fills every field from the model, edits stay in the fields, and
 * saveToDevice writes the byte field and the object list back. Apply and Reset are enabled only
 * while the context is connected, not busy and ready, and the fields differ from the model. The
 * listener classes created here receive the panel itself and reach its package-private fields and
 * methods.
 */
package app;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.protocol.ObjectList;
import app.ui.ButtonPanel;
import app.ui.ComboField;
import app.ui.FieldView;
import app.ui.FormControl;
import app.ui.FormPanel;
import app.ui.MessagePanel;
import app.ui.NumberField;
import app.ui.SwingHelper;
import app.ui.TextEntry;
import event.ChangeListener;
import event.Notifier;
import event.ThreadChecker;

public final class DeviceIdPanel implements FormControl {
  private final UiContext settings;
  private final SlaveIdModel slaveIdModel;
  ComboField objectIdField;
  private JButton applyButton;
  private JButton resetButton;
  private JButton addButton;
  private JButton deleteButton;
  private JPanel panel;
  final ObjectListField dataField;
  final FieldView countField;
  final ByteArrayPanel textBytes;
  final TextEntry textField;
  /**
   * Starts at -1 before the first load; loadFromDevice sets it to 0. refreshObjectList uses it to
   * pick the ID shown in the combo.
   */
  int selectedIndex;
  final MessagePanel messagePanel;
  private final Notifier observers;
  public DeviceIdPanel(UiContext settings_,Device device) {
    this.settings = settings_;
    this.observers = new Notifier();
    // The device must already have a session, since it is dereferenced here without a check.
    this.slaveIdModel = device.getSession().getSlaveIdentity();
    this.selectedIndex = -1;
    this.messagePanel = new MessagePanel("deviceid",settings_.getHelpManager());
    messagePanel.addListener(new DeviceIdListener(this));
    this.panel = new JPanel();
    panel.setLayout(new BorderLayout());
    JLabel titleLabel = SwingHelper.createTitleLabel("Device Identification");
    panel.add(titleLabel,BorderLayout.NORTH);
    panel.add(messagePanel,BorderLayout.SOUTH);
    JPanel panel1 = new JPanel();
    panel.add(panel1,BorderLayout.CENTER);
    panel1.setLayout(new BorderLayout());
    ButtonPanel buttons = new ButtonPanel();
    panel1.add(buttons,BorderLayout.SOUTH);
    FormPanel form = new FormPanel();
    panel1.add(form,BorderLayout.CENTER);
    this.objectIdField = new ComboField(messagePanel,"Object ID");
    objectIdField.setToolTip("Hex object ID");
    objectIdField.setMnemonic(KeyEvent.VK_O);
    GridBagConstraints constraints = form.nextConstraints();
    form.add(objectIdField.getLabel(),constraints);
    constraints.gridx = 1;
    constraints.gridwidth = 2;
    form.add(objectIdField.getComponent(),constraints);
    objectIdField.setFilter(new ObjectIdListFilter(this));
    ButtonPanel sideButtons = new ButtonPanel();
    GridLayout layout = new GridLayout(0,1);
    layout.setVgap(5);
    sideButtons.setLayout(layout);
    constraints.gridx = 3;
    constraints.gridwidth = 1;
    form.add(sideButtons,constraints);
    // Built from a clone of the model's list, so edits do not reach the model until saveToDevice.
    this.dataField = new ObjectListField(slaveIdModel.getObjects().clone(),null,true,messagePanel,10);
    dataField.setToolTipText("Data to send - as hex bytes");
    GridBagConstraints constraints1 = form.nextConstraints();
    constraints1.gridwidth = 4;
    constraints1.fill = GridBagConstraints.HORIZONTAL;
    constraints1.weightx = 1.0;
    form.add(dataField,constraints1);
    JLabel dataLabel = new JLabel("Data for Report Slave ID:");
    dataLabel.setToolTipText("Data to send in response to Command 17 - Report Slave ID command");
    GridBagConstraints constraints2 = form.nextConstraints();
    constraints2.gridwidth = 4;
    constraints2.fill = GridBagConstraints.HORIZONTAL;
    constraints2.weightx = 1.0;
    form.add(dataLabel,constraints2);
    // The byte count is limited to 0 to 255 and starts at 0 until loadFromDevice sets the real
    // length.
    this.countField = new NumberField(messagePanel,"Count",0,255,0);
    countField.setToolTip("Number of data bytes to send");
    countField.setMinWidth(6);
    countField.setMnemonic(KeyEvent.VK_C);
    GridBagConstraints constraints3 = form.nextConstraints();
    form.add(countField.getLabel(),constraints3);
    constraints3.gridx = 1;
    form.add(countField.getComponent(),constraints3);
    // Starts with no data; loadFromDevice fills it with the command 17 bytes.
    this.textBytes = new ByteArrayPanel(null,0,true,messagePanel,5);
    constraints3.gridx = 2;
    constraints3.gridwidth = 2;
    constraints3.fill = GridBagConstraints.HORIZONTAL;
    constraints3.weightx = 1.0;
    form.add(textBytes,constraints3);
    this.textField = new TextEntry(messagePanel,"Text");
    textField.setMinWidth(30);
    textField.setToolTip("Data to send - as text");
    textField.setMnemonic(KeyEvent.VK_T);
    GridBagConstraints constraints4 = form.nextConstraints();
    form.add(textField.getLabel(),constraints4);
    constraints4.gridx = 1;
    constraints4.gridwidth = 4;
    constraints4.fill = GridBagConstraints.HORIZONTAL;
    constraints4.weightx = 1.0;
    form.add(textField.getComponent(),constraints4);
    textField.setVerifier(new StringEncoder(this));
    this.applyButton = buttons.addButton("Apply",null,new DeviceApplyListener(this));
    this.resetButton = buttons.addButton("Reset",null,new DeviceResetListener(this));
    resetButton.setMnemonic(KeyEvent.VK_R);
    buttons.addButton(getAction());
    this.addButton = sideButtons.addButton("Add",null,new AddListener(this));
    addButton.setMnemonic(KeyEvent.VK_A);
    addButton.setToolTipText("Add object definition");
    this.deleteButton = sideButtons.addButton("Delete",null,new DeleteListener(this));
    deleteButton.setMnemonic(KeyEvent.VK_D);
    deleteButton.setToolTipText("Delete object definition");
    settings_.addListener(new ConfigChangeListener(this));
    objectIdField.setFilter(new ObjectIdListFilter(this));
    dataField.addListener(new IndexChangeListener(this));
    countField.addListener(new ByteCountListener(this));
    textBytes.addListener(new TextBytesListener(this));
    textField.setVerifier(new TextFieldVerifier(this));
    // The model's setObjects fires this listener when the list changes, including during this
    // panel's own saveToDevice.
    slaveIdModel.addListener(new DeviceReloadListener(this));
    // Fills the fields and sets the button states before the panel is first shown.
    loadFromDevice();
  }
  /**
   * Rebuilds the combo items from the list field's entries, in list order, each formatted with
   * formatId. For example, with entries [0, 1, 2] and selectedIndex 1 the text is formatId(1).
   * With selectedIndex 3, or an empty list, the text is empty.
   */
  final void refreshObjectList() {
    List<String> items = new ArrayList<>();
    ArrayList<Integer> entries = dataField.get().getEntries();
    for (Integer objectId : entries) {
      items.add(ObjectListField.formatId(objectId.intValue()));
    }
    objectIdField.setItems(items);
    // The shown text is the ID of the entry at selectedIndex, or empty when there is none.
    objectIdField.setText(selectedIndex >= 0 && selectedIndex < entries.size()
        ? ObjectListField.formatId(entries.get(selectedIndex).intValue()) : "");
  }
  /**
   * The enable condition is connected, not busy and ready. With force false, Add is enabled only
   * when nothing is selected and Delete only when an entry is selected. For example, selected
   * index 2 gives Add off and Delete on. With force true, both are on whenever the condition
   * holds.
   */
  void updateAddDeleteButtons(boolean force) {
    boolean enabled = settings.isConnected() && !settings.isBusy() && settings.isReady();
    int selected = dataField.getSelectedIndex();
    addButton.setEnabled(enabled && (force || selected < 0));
    deleteButton.setEnabled(enabled && (force || selected >= 0));
  }
  /**
   * Apply and Reset share one rule: the context must be connected, not busy and ready, and either
   * force is true or the fields differ from the model.
   */
  final void updateButtons(boolean force) {
    boolean enabled = settings.isConnected() && !settings.isBusy() && settings.isReady()
        && (force || hasChanges());
    SwingHelper.setEnabledAndFocusable(applyButton,enabled);
    SwingHelper.setEnabledAndFocusable(resetButton,enabled);
    // Observers are told so they can query hasPendingChanges again.
    fireChanged();
  }
  public final String getName() {
    return "deviceid";
  }
  public final String getDescription() {
    return "Device Identification";
  }
  public final Action getAction() {
    return settings.getHelpAction("settings#device_id_settings");
  }
  public final JButton getButton() {
    return applyButton;
  }
  public final String getHelpId() {
    return null;
  }
  public final void refresh() {
  }
  public final boolean hasPendingChanges() {
    return hasChanges();
  }
  public final boolean hasError() {
    return messagePanel.isBusy();
  }
  public final boolean isValid() {
    return dataField.isDataValid();
  }
  /**
   * Decodes the bytes as UTF-8 for display. Every Java platform supports UTF-8, so the catch
   * cannot run.
   */
  void setTextBytes(byte[] value) {
    try {
      textField.setText(new String(value,"UTF-8"));
    } catch (UnsupportedEncodingException e) {
      throw new AssertionError("Unreachable");
    }
  }
  /**
   * Must run on the thread ThreadChecker accepts. The count is set to the length of the stored
   * reply, so three stored bytes give a count of 3. The same bytes fill both the byte field and
   * the text field.
   */
  public final void loadFromDevice() {
    ThreadChecker.check();
    messagePanel.clearMessage("DI5");
    dataField.set(slaveIdModel.getObjects().clone());
    byte[] response = slaveIdModel.getCommand17Data();
    countField.set(Integer.valueOf(response.length));
    textBytes.setData(response);
    setTextBytes(response);
    // The selection returns to the first entry. With an empty list, refreshObjectList shows empty
    // text because index 0 is out of range.
    selectedIndex = 0;
    refreshObjectList();
    dataField.setSelectedIndex(selectedIndex);
    updateButtons(false);
    updateAddDeleteButtons(false);
  }
  public final void saveToDevice() {
    // The command 17 data is taken from the byte field, not the text field. It is stored first,
    // because setObjects tells the listeners, which reload this panel.
    slaveIdModel.setCommand17Data(textBytes.getData());
    slaveIdModel.setObjects(dataField.get().clone());
    // hasChanges now compares against the values just stored.
    updateButtons(false);
  }
  /**
   * Compares the object list with equals and the command 17 bytes with Arrays.equals. The text
   * field is not compared, only the byte field. For example, an equal list and a model holding {1,
   * 2} against a field holding {1, 2} give false.
   */
  private boolean hasChanges() {
    ObjectList objects = slaveIdModel.getObjects();
    byte[] data = slaveIdModel.getCommand17Data();
    if (objects.equals(dataField.get()) && Arrays.equals(data,textBytes.getData())) {
      return false;
    }
    return true;
  }
  final void fireChanged() {
    observers.fire(this,false);
  }
  public final void addListener(ChangeListener listener) {
    observers.addListener(listener);
  }
  public final JComponent getComponent() {
    return panel;
  }
}
