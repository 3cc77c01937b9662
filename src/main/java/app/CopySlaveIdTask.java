/*
 * Runnable that copies the controller's current slave ID into its command panel, or does nothing
 * while there is no command panel.
 */
package app;

final class CopySlaveIdTask implements Runnable {

    private CommandController owner;

    CopySlaveIdTask(CommandController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.commandPanel != null) {
            owner.commandPanel.setSlaveId(((Integer) owner.slaveId.get()).intValue());
        }
    }
}
