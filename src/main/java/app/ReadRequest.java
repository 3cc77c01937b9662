/*
 * A request that performs a high-level Modbus read of count registers starting at address, and
 * records the outcome. initialResult comes from the failure given at construction; it is the
 * expected response and the one saved. currentResult starts equal to it and is replaced on each
 * execute, either by SUCCESS or by the error raised.
 */
package app;

import java.io.IOException;

import app.protocol.AddressMap;
import app.protocol.DataStore;
import app.protocol.ModbusMaster;
import app.protocol.ProtocolException;
import app.protocol.Transport;
import config.Writer;
import uk.co.norrotec.util.FormatException;

public final class ReadRequest implements Request {
  private final String name;
  private final int address;
  private final int count;
  private ErrorResult currentResult;
  private final ErrorResult initialResult;
  ReadRequest(String label,int address_c,int count_n,ProtocolException failure) {
    this.name = label;
    this.address = address_c;
    this.count = count_n;
    this.initialResult = ErrorResult.fromException(failure);
    this.currentResult = initialResult;
  }
  public final int getAddress() {
    return address;
  }
  public final int getCount() {
    return count;
  }
  /**
   * Both results take part, so two requests with the same name, address and count are equal only
   * if their last execute outcomes also match.
   */
  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null) {
      return false;
    }
    if (object.getClass() != this.getClass()) {
      return false;
    }
    ReadRequest other = (ReadRequest)object;
    if (!(other.name.equals(this.name))) {
      return false;
    }
    if (other.address != this.address) {
      return false;
    }
    if (other.count != this.count) {
      return false;
    }
    if (!(other.initialResult.equals(this.initialResult))) {
      return false;
    }
    if (!(other.currentResult.equals(this.currentResult))) {
      return false;
    }
    return true;
  }
  /**
   * Uses only name, address and count, so the hash stays the same when execute changes
   * currentResult. With name hash h, address 10 and count 2, the hash is ((87 + h) * 29 + 10) * 29
   * + 2.
   */
  @Override
  public final int hashCode() {
    int hash = 87 + name.hashCode();
    hash = hash * 29 + this.address;
    hash = hash * 29 + this.count;
    return hash;
  }
  @Override
  public final String toString() {
    return name;
  }
  public final String getLabel() {
    return "High-level Read";
  }
  public final String getCommandName() {
    return "cmd_read";
  }
  public final void execute(Transport backend,ModbusOptions config) throws FormatException {
    try {
      // The unit ID and framing options are read from the options on each call; the values read
      // go to a store of their own, in the options' byte order.
      int unitId = (Integer)config.getUnitId().get();
      AddressMap map = new AddressMap();
      map.setBigEndian((Boolean)config.getBigEndian().get());
      map.setWordSwap((Boolean)config.getReverseWords().get());
      DataStore session = new DataStore(map,null);
      int maxPdu = (Integer)config.getMaxPduSize().get();
      boolean allowLargeFrames = (Boolean)config.getAllowLongMessages().get();
      boolean checkResponses = (Boolean)config.getStrictChecking().get();
      boolean limitCount = (Boolean)config.getEnforceCountLimits().get();
      ModbusMaster master = new ModbusMaster(session,backend,unitId,maxPdu,limitCount,checkResponses,allowLargeFrames);
      // Only ProtocolException is caught. Any other exception propagates and leaves currentResult
      // as it was.
      master.read(address,count);
      currentResult = ErrorResult.SUCCESS;
    } catch (ProtocolException e) {
      currentResult = ErrorResult.fromException(e);
    }
  }
  /**
   * Writes name, address and count, then the expected result nested inside "result". The current
   * result is not saved.
   */
  public final void save(Writer output) throws IOException {
    output.write("name",name);
    output.write("address",address);
    output.write("count",count);
    output.open("result");
    initialResult.save(output);
    output.close("result");
  }
  public final Response getExpectedResponse() {
    return initialResult;
  }
  public final Response getResponse() {
    return currentResult;
  }
}
