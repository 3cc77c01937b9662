/*
 * Holds the slave identity: an object list and the command 17 reply bytes. The byte array is
 * copied on every get and set, and the list is passed through clone() each time. Only setObjects
 * notifies listeners, and only when the new list differs. By default, objects 0 to 2 hold a vendor
 * string, the application name and the version. createNode empties both fields before a
 * configuration is read, without notifying anyone.
 */
package app;

import java.io.IOException;

import app.protocol.ObjectList;
import config.Persistable;
import app.xml.ElementHandler;
import config.Writer;
import event.ChangeListener;
import event.Notifier;

public final class SlaveIdModel implements Persistable {
  ObjectList objects = new ObjectList();
  byte[] command17Data = new byte[0];
  final Notifier observers;
  public SlaveIdModel(AppInfo settings)
  {
    objects.put(0, "Example Vendor Inc");
    objects.put(1, settings.getName());
    objects.put(2, settings.getVersion());
    observers = new Notifier();
  }
  public final ObjectList getObjects() {
    return objects.clone();
  }
  public final void setObjects(ObjectList value) {
    if (!(value.equals(objects))) {
      objects = value.clone();
      observers.fire(this,false);
    }
  }
  public final byte[] getCommand17Data() {
    return command17Data.clone();
  }
  public final void setCommand17Data(byte[] value) {
    command17Data = value.clone();
  }
  public final void save(Writer writer) throws IOException {
    writer.open("objects");
    ObjectListCodec.write(writer,objects);
    writer.close("objects");
    writer.write("cmd17",command17Data);
  }
  public final ElementHandler createNode() {
    objects = new ObjectList();
    command17Data = new byte[0];
    return new SlaveIdNode(this);
  }
  public final void addListener(ChangeListener listener) {
    observers.addListener(listener);
  }
}
