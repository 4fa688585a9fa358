package pellevan.saykit.core;

/**
 * The SDK's own preferences (the "saykit" preferences file); LocalizationPreferences is the part
 * the localization reads.
 */
public interface PreferencesStorage {
}
