package pellevan.saykit.core;

/**
 * The services the impression payload (ImpressionDataBuilder) is built from: the device's network,
 * the analytics settings (level and currencies), the session, the playing time, the config version
 * and the runtime config.
 */
public interface CoreComponents {
    NetworkInfo getNetwork();

    /** The analytics settings (SayKitAnalyticsSettings). */
    SettingsStorage getScopeProvider();

    /** The session storage (SessionStorageImpl). */
    SessionStorage getStorage();

    /** The playing-time tracker (PlayingTimeTracker). */
    PlayingTimeSource getPlayingTimeTracker();

    /** The remote config in force and its version (ConfigSourceImpl). */
    ConfigSource getConfigSource();

    ConfigStore getConfigStore();
}
