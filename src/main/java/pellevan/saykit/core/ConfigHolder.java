package pellevan.saykit.core;

/**
 * getConfig returns a Logger; settings are reached separately through getSettings.
 */
public interface ConfigHolder {
  public Logger getConfig();

  public Settings getSettings();

  /** The remote config in force. */
  public static RemoteConfigData get() {
    return RemoteConfigManager.INSTANCE.getCurrentConfig();
  }
}
