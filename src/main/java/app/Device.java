package app;

import java.io.IOException;

import app.xml.ElementHandler;
import config.Persistable;
import config.Writer;

/**
 * The device as the program drives it: the session with its settings, which the configuration
 * file keeps, and the backend that connects with them.
 */
public final class Device implements Persistable {
  private final Session session;
  private final ModbusBackend backend;
  public Device(Session session,ModbusBackend backend) {
    this.session = session;
    this.backend = backend;
  }
  public final Session getSession() {
    return session;
  }
  public final ModbusBackend getBackend() {
    return backend;
  }
  /**
   * Writes each part of the session in its own element; DeviceConfigSource reads them back.
   */
  public final void save(Writer writer) throws IOException {
    // These element names must match those DeviceConfigSource looks for. Renaming one on either
    // side leaves that part unread.
    writer.write("options",session.getOptions());
    writer.write("primary",session.getPrimarySettings());
    writer.write("secondary",session.getSecondarySettings());
    writer.write("identification",session.getSlaveIdentity());
    writer.write("registers",session.getRegisters());
    writer.write("commands",session.getCommands());
  }
  public final ElementHandler createNode() {
    // Reading goes through DeviceConfigSource, which hands each child to the reader of the
    // matching session part.
    return new DeviceConfigSource(this,null);
  }
}
