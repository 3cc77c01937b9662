package app;

import app.protocol.ProtocolException;

/**
 * The result of a request: the data received, or the protocol error met.
 */
public interface Response
{
    /**
     * @return the error received or met, or null for a good response
     */
    ProtocolException getError();
}
