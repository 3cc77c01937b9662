package app;

import java.awt.EventQueue;
import java.io.IOException;

import javax.swing.Action;

import app.protocol.Transport;
import uk.co.norrotec.util.FormatException;

/**
 * Background task that sends a request over a transport and shows the
 * response and the response time.
 */
final class TimedRequestTask implements Worker {

    /**
     * The request, the transport it is sent on, and the runner whose panels show the outcome.
     */
    private Request request;
    private Transport transport;
    private CommandController owner;

    TimedRequestTask(CommandController owner, Request request, Transport transport) {
        this.owner = owner;
        this.request = request;
        this.transport = transport;
    }

    /**
     * Runs on a background thread; the result is handled in finish or fail.
     */
    @Override
    public void execute() throws IOException, InterruptedException,
     FormatException {
        request.execute(transport, owner.options);
    }

    @Override
    public void finish() {
        Response response = request.getResponse();

        // The status panel is cleared before the response is shown, so an error shown by
        // setResponse is not wiped out.
        owner.statusPanel.clear();
        EventQueue.invokeLater(new ShowResponseTask(owner.commandPanel, response));

        // Response time is taken from the transport after the exchange.
        long elapsedTime = transport.getResponseTime();
        owner.statusPanel.showMessage("OK - response time "
                + ModbusBackend.formatDuration(elapsedTime), new Action[0]);
    }

    @Override
    public void fail(Exception e) {
        owner.statusPanel.showThrowable(e);
        // Only I/O failures reset the connection; format errors leave it open.
        if (e instanceof IOException) {
            transport.reset();
        }
    }
}
