/*
 * Contract for background work: execute may throw protocol, I/O, interrupt or format errors, fail
 * receives an exception, and finish takes no arguments.
 */
package app;

import java.io.IOException;

import app.protocol.ProtocolException;
import uk.co.norrotec.util.FormatException;

public interface Worker {
  abstract void execute() throws ProtocolException,IOException,InterruptedException,FormatException;
  abstract void fail(Exception exception);
  abstract void finish();
}
