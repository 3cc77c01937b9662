package modbus;

import app.protocol.Frame;
import app.protocol.Request;

/**
 * Told of each request a SlaveSession has handled.
 */
public interface RequestListener {

	/**
	 * @param request the request as received
	 * @param response the response sent, or null if none was sent
	 */
	void requestHandled(Frame request, Request response);
}
