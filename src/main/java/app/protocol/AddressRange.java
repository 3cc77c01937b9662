/*
 * Describes how one labelled range of message addresses maps onto register positions, with a base
 * register, an address count of up to 65536 and a multiplier of 1, 8, 16, 32 or 64 that sets how
 * many addresses share one register. locate turns an address into a register and bit, and offsetOf
 * does the reverse. checkRange and locate report out-of-range addresses through ProtocolErrors
 * with code M001, and validate rejects ranges whose last address would overflow an int.
 */
package app.protocol;

import uk.co.norrotec.util.FormatException;

/**
 * Mapping information for each address range.
 */
public final class AddressRange implements Cloneable {
  private AddressMap owner;
  final String label;
  private int multiplier;
  int base;
  int count;

  // A new range always starts at base 0 with multiplier 1.
  AddressRange(AddressMap owner,
               String label, int base, int count, int multiplier) {
    this.owner = owner;
    this.label = label;
    this.base = 0;
    this.count = count;
    this.multiplier = 1;
  }

  @Override
  public final AddressRange clone() {
    // The constructor always resets base to 0 and multiplier to 1, so both are copied again
    // afterwards to make the clone match.
    AddressRange copy = new AddressRange(owner, label, base, count, multiplier);
    copy.base = base;
    copy.multiplier = multiplier;
    return copy;
  }

  public final int getBase() {
    return base;
  }

  public final int getCount() {
    return count;
  }

  final int getMultiplier() {
    return multiplier;
  }

  final String getLabel () {
    return label;
  }

  public final void setBase(int base) {
    if (base < 0)
      throw new IllegalArgumentException("Base cannot be negative");
    this.base = base;
  }

  public final void setCount(int count) {
    if (count < 0 || count > 65536)
      throw new IllegalArgumentException("Number of addresses must"
                                         + " be in range 0..65536");
    this.count = count;
  }

  final void setMultiplier (int multiplier) {
    if (multiplier != 1 &&
        multiplier != 8 &&
        multiplier != 16 &&
        multiplier != 32 &&
        multiplier != 64)
      throw new IllegalArgumentException ("Invalid multiplier");
    this.multiplier = multiplier;
  }

  final int offsetOf(RegisterSpan location) {
    int register = location.getRegister();
    int bit = location.getBit();
    // Inverse of locate: with base 100 and multiplier 8, register 102 bit 3 gives (102 - 100) * 8
    // + 3 = 19.
    return (register - base) * multiplier + bit;
  }

  final RegisterSpan locate(int address) throws ProtocolException {
    if (address < 0 || address >= count)
      ProtocolErrors.raise("M001",
                           "Message address " + address +
                           " is not in the " + label + " range");
    // With multiplier 8 and base 100, address 19 gives bit 19 % 8 = 3 and register 19 / 8 + 100 =
    // 102.
    int bit = address%multiplier;
    int register = address/multiplier + base;
    return new RegisterSpan(register, bit);
  }

  final boolean contains(int address) {
    if (address < base)
      return false;
    address = (address - base) * multiplier;
    return address >= 0 && address < count;
  }

  final void checkRange(int offset, int count) throws ProtocolException {
    assert offset >= 0;
    assert count >= 0;
    if (offset + count > this.count) {
      // The reported address is the first one past the end: with this.count 10, offset 8 and count
      // 5, address 10 is named.
      if (offset < this.count)
        offset = this.count;
      ProtocolErrors.raise("M001", 
                           "Message address " + offset +
                           " is not in the " + label + " range");
    }
  }

  @Override
  public final boolean equals (Object otherObject) {
    if (!(otherObject instanceof AddressRange))
      return false;
    AddressRange other = (AddressRange)otherObject;
    // Only base and count are compared, so ranges that differ in label or multiplier are still
    // equal; hashCode uses the same two fields.
    if (base != other.base || count != other.count)
      return false;
    return true;
  }

  @Override
  public final int hashCode() {
    return (base << 16) + count;
  }

  @Override
  public final String toString () {
    return "[" + base + " " + count + "]";
  }

  final void validate() throws FormatException {
    checkOverflow(this);
  }

  /**
   * Check that the last address of the range does not overflow.
   */
  static void checkOverflow(AddressRange range) throws FormatException {
    // The sum goes below base only when it wraps past Integer.MAX_VALUE. A count of 0 is skipped
    // because base - 1 would then compare below base.
    if (range.count != 0 && range.base + range.count - 1 < range.base)
      throw new FormatException(range.label +
                                ": Base + number of addresses too big");
  }
}
