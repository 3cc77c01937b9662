package app;

final class ModeChangeListener implements StateListener {

    private ControlPanel owner;

    ModeChangeListener(ControlPanel owner) {
        this.owner = owner;
    }

    /**
     * The address, count and type fields follow the event's enabled flag. The rest of the controls
     * also need the panel to be ready.
     */
    @Override
    public void stateChanged(StateEvent event) {
        boolean isValid = event.enabled;
        owner.addressField.setEnabled(isValid);
        owner.countField.setEnabled(isValid);
        owner.typeField.setEnabled(isValid);

        isValid = isValid && owner.isReady();
        ControlPanel.updateEnabled(owner, isValid);
    }
}
