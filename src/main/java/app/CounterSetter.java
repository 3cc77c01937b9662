/*
 * Stores a decoded Integer as the owning setting's value, replacing the earlier one.
 */
package app;

import config.ValueCallback;

final class CounterSetter implements ValueCallback {
  private Setting owner;
  CounterSetter(Setting owner_) {
    this.owner = owner_;
  }
  public final void accept(Object value) {
    owner.value = (Integer) value;
  }
}
