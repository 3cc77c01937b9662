package app;

/**
 * Keeps one value read from the configuration file, as the callbacks of its elements store it.
 */
final class Setting {
  /** An Integer, Boolean, Double or Quantity[], as the element that read it makes. */
  Object value;
}
