package pellevan.saykit.core;

/**
 * Persisted analytics settings. SayKitAnalyticsSettings is the implementation; callers cast to
 * it.
 */
public interface SettingsStorage extends LaunchState {
    /** The player id the game set, or null. */
    String getPlayerId();

    void setPlayerId(String playerId);
}
