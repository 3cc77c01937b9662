package app;

final class ModeChangeListener implements BackendStatusListener {

    private ControlPanel owner;

    ModeChangeListener(ControlPanel owner) {
        this.owner = owner;
    }

    /**
     * The address, count and type fields follow the backend's send flag. The rest of the controls
     * also need the panel to be ready.
     */
    @Override
    public void statusChanged(BackendStatus event) {
        boolean isValid = event.isSendEnabled();
        owner.addressField.setEnabled(isValid);
        owner.countField.setEnabled(isValid);
        owner.typeField.setEnabled(isValid);

        isValid = isValid && owner.isReady();
        ControlPanel.updateEnabled(owner, isValid);
    }
}
