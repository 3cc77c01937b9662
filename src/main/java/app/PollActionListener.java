/*
 * Action listener that asks the command controller to poll immediately through
 * CommandController.pollNow, whatever the triggering action event.
 */
package app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PollActionListener implements ActionListener {

    private CommandController owner;

    PollActionListener(CommandController owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        CommandController.pollNow(owner);
    }
}
