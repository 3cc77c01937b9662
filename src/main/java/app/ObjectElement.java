package app;

import app.xml.ElementHandler;
import app.xml.IntegerElement;
import app.xml.StringElement;
import uk.co.norrotec.util.FormatException;

/**
 * Collects the id and value of one identification object and puts it in the list when the
 * element ends.
 */
final class ObjectElement extends ElementHandler {
  private final ObjectListCodec owner;
  Integer id;
  String value;
  ObjectElement(ObjectListCodec owner_) {
    this.owner = owner_;
    // Defaults to empty, so an object with no value element is stored with empty text.
    value = "";
  }
  @Override
  public final ElementHandler getChild(String name) {
    if (name.equals("id")) {
      // Object ids must be from 0 to 0xff.
      return new IntegerElement(0,0xff,new ObjectIdHandler(this));
    }
    if (name.equals("value")) {
      return new StringElement(new NonEmptyStringSetter(this));
    }
    return null;
  }
  @Override
  public final void end() throws FormatException {
    // An object without an id cannot be stored, so the file is rejected.
    if (id == null) {
      throw new FormatException("<id> missing");
    }
    owner.objects.put(id.intValue(),value);
  }
}
