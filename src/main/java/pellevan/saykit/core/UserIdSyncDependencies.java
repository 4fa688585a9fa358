package pellevan.saykit.core;

/**
 * What UserIdSyncImpl passes the user id with: the player id the game set, the device id, the
 * Firebase Analytics instance and Crashlytics (the error reporter), and the logger.
 */
public interface UserIdSyncDependencies {
    FirebaseAnalyticsWrapper getAnalyticsTracker();

    PlayerIdSource getPlayerIdSource();

    Logger getLogger();

    ErrorReporter getAnalyticsProvider();

    DeviceIdSource getDeviceIdSource();
}
