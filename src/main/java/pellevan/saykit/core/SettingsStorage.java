package pellevan.saykit.core;

/**
 * Persisted analytics settings. SayKitAnalyticsSettings is the implementation; callers cast to
 * it.
 */
public interface SettingsStorage {
}
