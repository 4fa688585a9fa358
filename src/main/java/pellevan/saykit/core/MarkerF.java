package pellevan.saykit.core;

/**
 * The runtime config store and the SDK's preferences: what DelegatingServices forwards.
 */
public interface MarkerF {
    ConfigStore getConfigStore();

    PreferencesStorage getPreferences();
}
