/*
 * Casts the decoded value to Integer and assigns it to the owning setting's value.
 */
package app;

import config.ValueCallback;

final class IntegerSetter implements ValueCallback {
  private Setting owner;
  IntegerSetter(Setting owner_) {
    this.owner = owner_;
  }
  public final void accept(Object value) {
    owner.value = (Integer) value;
  }
}
