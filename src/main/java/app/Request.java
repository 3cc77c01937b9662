package app;

import java.io.IOException;

import app.protocol.Transport;
import config.Writer;
import uk.co.norrotec.util.FormatException;

/**
 * A command for one Modbus function: it runs itself through the master connection and keeps its
 * response, and the response it was kept with as the one expected. Its name, given when it is
 * kept, is what toString returns.
 */
public interface Request
{
    /**
     * Sends the request and keeps the response; a protocol error is kept as the response.
     * @param transport the master connection
     * @param options the general options
     * @throws FormatException if the options refuse the request before it is sent
     */
    void execute(Transport transport, ModbusOptions options)
        throws IOException, InterruptedException, FormatException;

    /**
     * @return the response last received, or the one expected before execute runs
     */
    Response getResponse();

    /**
     * @return the response the request was kept with
     */
    Response getExpectedResponse();

    /**
     * @return the kind of command, as the pages' short names
     */
    String getLabel();

    /**
     * @return the command id of the page for this request
     */
    String getCommandName();

    /**
     * Writes the settings and the expected response as child elements.
     */
    void save(Writer output) throws IOException;
}
