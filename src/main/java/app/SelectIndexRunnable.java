package app;

/**
 * Copies the current slave ID into the command panel, if the controller has one.
 */
final class SelectIndexRunnable implements Runnable {

    private SlaveIdUpdater owner;

    SelectIndexRunnable(SlaveIdUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.controller.commandPanel != null) {
            owner.controller.commandPanel.setSlaveId(((Integer) owner.slaveId.get()).intValue());
        }
    }
}
