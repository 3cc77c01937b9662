package app;

import java.io.IOException;

import app.protocol.ObjectList;
import app.xml.ElementHandler;
import config.Writer;

/**
 * Writes the identification objects as object elements, each with its id and value, and reads
 * them back into a list.
 */
final class ObjectListCodec extends ElementHandler {
  final ObjectList objects;
  ObjectListCodec(ObjectList objects_) {
    this.objects = objects_;
  }
  static void write(Writer writer,ObjectList objects) throws IOException {
    // Objects are written in the list's entry order, each with its id and then its value.
    for (Integer id : objects.getEntries()) {
      writer.open("object");
      writer.write("id",id.intValue());
      writer.write("value",objects.get(id.intValue()));
      writer.close("object");
    }
  }
  @Override
  public final ElementHandler getChild(String name) {
    // Each object element gets a new handler, so an id or value never carries over to the next
    // object.
    if (name.equals("object")) {
      return new ObjectElement(this);
    }
    return null;
  }
}
