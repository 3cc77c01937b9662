/*
 * Action listener for sending the controller's current command. It must run on the thread
 * ThreadChecker accepts. It sends nothing while the command panel's input is invalid.
 */
package app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import event.ThreadChecker;

final class SendActionListener implements ActionListener {

    private CommandController owner;

    SendActionListener(CommandController owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ThreadChecker.check();

        if (!owner.commandPanel.isValid()) {
            return;
        }
        // The request is built with a null name and handed to the controller to send.
        Request request = owner.commandPanel.createRequest(null);
        CommandController.sendRequest(owner, request);
    }
}
