/*
 * Handles the add action of a DeviceIdPanel by reading the object ID entered in hex, adding it to
 * the panel's data and making the new entry the selection.
 */
package app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

/**
 * Adds an object definition with the ID entered, and selects it.
 */
final class AddListener implements ActionListener {
  private DeviceIdPanel owner;
  AddListener(DeviceIdPanel owner_) {
    this.owner = owner_;
  }
  public final void actionPerformed(ActionEvent event) {
    if (!owner.objectIdField.isValid()) {
      return;
    }
    String text = owner.objectIdField.getText();
    if (text.isEmpty()) {
      owner.messagePanel.showError("DI4", "Object ID: Value missing", new Action[0]);
      return;
    }
    // The text is parsed as hex, so "1A" adds object 26, and the index that add returns becomes
    // the selected index.
    owner.selectedIndex = owner.dataField.add(Integer.parseInt(text, 16));
    owner.refreshObjectList();
    owner.updateButtons(false);
    owner.updateAddDeleteButtons(false);
  }
}
