/*
 * Applies the current serial settings to the interface's open port on each change event. When no
 * port is open, the event is ignored. Baud rate, data bits, parity and stop bits are set first,
 * then flow control. A PortException is handed to the reporter with its hint and message chain
 * instead of being thrown.
 */
package app;

import event.ChangeEvent;
import event.ChangeListener;
import app.serial.PortException;
import app.serial.SerialPort;
import uk.co.norrotec.util.Reporter;
import uk.co.norrotec.util.Throwables;

final class PortSettingsListener implements ChangeListener {

    private SerialInterface target;
    private SerialSettings owner;
    private Reporter errorHandler;

    PortSettingsListener(SerialInterface target, SerialSettings owner, Reporter errorHandler) {
        this.target = target;
        this.owner = owner;
        this.errorHandler = errorHandler;
    }

    @Override
    public void onEvent(ChangeEvent event) {
        SerialPort port = target.port;
        if (port == null) {
            return;
        }

        try {
            port.setParameters(owner.getBaudRate(), owner.getDataBits(), owner.getParity(),
                    owner.getStopBits());
            port.setFlowControl(owner.getFlowControl());
        } catch (PortException e) {
            errorHandler.report(e.getHint(), Throwables.messageWithCause(e));
        }
    }
}
