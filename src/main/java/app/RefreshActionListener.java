/*
 * Action listener that refreshes its register table panel through RegisterTablePanel.refresh on
 * every action event it receives.
 */
package app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshActionListener implements ActionListener {
    private RegisterTablePanel owner;

    RefreshActionListener(RegisterTablePanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RegisterTablePanel.refresh(owner);
    }
}
