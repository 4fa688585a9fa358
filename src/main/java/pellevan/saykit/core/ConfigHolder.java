package pellevan.saykit.core;

/**
 * getConfig returns a Logger; settings are reached separately through getSettings.
 */
public interface ConfigHolder {
  public Logger getConfig();

  public Settings getSettings();
}
