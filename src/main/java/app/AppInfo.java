package app;

/**
 * General information about the application.
 */
public interface AppInfo {
  /**
   * Implementations supply the name, version and description text.
   */
  String getName();
  String getVersion();
  String getDescription();
}
