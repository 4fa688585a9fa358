package pellevan.saykit.core;

/**
 * The settings store the dependency containers hand out (AppComponent3.getSettingsStore, SettingsHolder.getSettings).
 */
public interface SettingsStore {
}
