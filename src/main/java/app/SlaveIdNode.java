package app;

import app.xml.BytesElement;
import app.xml.ElementHandler;

/**
 * Reads the identification objects and the Report Slave ID (command 17) data into the model.
 */
final class SlaveIdNode extends ElementHandler {
  final SlaveIdModel owner;
  SlaveIdNode(SlaveIdModel owner_) {
    this.owner = owner_;
  }
  @Override
  public final ElementHandler getChild(String name) {
    // Children are matched by exact name; every other name gets no reader.
    if (name.equals("objects")) {
      return new ObjectListCodec(owner.objects);
    }
    if (name.equals("cmd17")) {
      return new BytesElement(255,16,new ByteArraySetter(this));
    }
    return null;
  }
}
