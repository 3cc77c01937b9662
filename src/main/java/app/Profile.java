package app;

/**
 * A profile read from the configuration file: its address, and the target that takes its
 * description.
 */
final class Profile {
  int address;
  /**
   * Final and created with the profile, so the same target is always the one filled.
   */
  final Target target = new Target();

  /**
   * Holds the description of a profile.
   */
  static final class Target {
    String description;
    void setDescription(String description) {
      this.description = description;
    }
  }
}
