/*
 * Sends the user id to Firebase Analytics and Crashlytics. The stored player id is used when
 * present, and the device id is the fallback.
 */
package pellevan.saykit.core;

public final class UserIdSyncImpl implements UserIdSync, UserIdSyncDependencies {
    public final UserIdSyncDependencies dependencies;

    public UserIdSyncImpl(UserIdSyncDependencies freeTrialDependencies) {
        this.dependencies = freeTrialDependencies;
    }

    public void syncUserId() {
        String playerId = ((PlayerIdManager) dependencies.getPlayerIdSource()).getStorage().getPlayerId();

        // Without a player id, only Crashlytics gets the device id. The Analytics user id is left
        // unchanged.
        if (playerId == null) {
            String deviceId = dependencies.getDeviceIdSource().getDeviceId();
            Logger logger = dependencies.getLogger();
            String message = "[UserId] deviceId=" + deviceId;
            ((AndroidLogger) logger).logDebug(message);

            ((pellevan.saykit.platform.CrashlyticsExceptionReporter) dependencies.getAnalyticsProvider()).crashlytics.setUserId(deviceId);
        } else {
            Logger logger = dependencies.getLogger();
            String message = "[UserId] playerId=" + playerId;
            ((AndroidLogger) logger).logDebug(message);

            ((FirebaseAnalyticsWrapper) dependencies.getAnalyticsTracker()).getAnalytics().setUserId(playerId);
            ((pellevan.saykit.platform.CrashlyticsExceptionReporter) dependencies.getAnalyticsProvider()).crashlytics.setUserId(playerId);
        }
    }

    @Override
    public FirebaseAnalyticsWrapper getAnalyticsTracker() {
        return this.dependencies.getAnalyticsTracker();
    }

    @Override
    public PlayerIdSource getPlayerIdSource() {
        return this.dependencies.getPlayerIdSource();
    }

    @Override
    public Logger getLogger() {
        return this.dependencies.getLogger();
    }

    @Override
    public ErrorReporter getAnalyticsProvider() {
        return this.dependencies.getAnalyticsProvider();
    }

    @Override
    public DeviceIdSource getDeviceIdSource() {
        return this.dependencies.getDeviceIdSource();
    }
}
