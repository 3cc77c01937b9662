/*
 * When Delete is pressed, removes the selected object definition, then refreshes the ID list and
 * the button states. It does nothing while the object ID field is invalid or no entry is selected.
 */
package app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteListener implements ActionListener {
  private DeviceIdPanel owner;
  DeleteListener(DeviceIdPanel owner_) {
    this.owner = owner_;
  }
  public final void actionPerformed(ActionEvent event) {
    if (!owner.objectIdField.isValid()) {
      return;
    }
    int index = owner.dataField.getSelectedIndex();
    if (index >= 0) {
      owner.dataField.removeAt(index);
      owner.refreshObjectList();
      owner.updateButtons(false);
      owner.updateAddDeleteButtons(false);
    }
  }
}
