/*
 * Declares the full set of services the SDK core can reach through one object. These cover ads and
 * ad events, config updating and caching, device, install and environment info, event recording,
 * buffering and offline queuing, consent, crash and error reporting, storage and preferences,
 * timers and time sources, HTTP, updates, sound, reviews, offerwall, notifications, the catalogue,
 * jobs, gameplay and session tracking, and logging with event tracking. Implementations return the
 * shared instances, so components built from the same FullDependencies see the same services.
 */
package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;
import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface FullDependencies {
    AdNetworkRegistry getAdNetworkRegistry();
    ConfigUpdater getConfigUpdater();
    AdvertisingIdContract getAdvertisingId();
    DeviceInfoProvider getDeviceInfoProvider();
    DataRefresher getDataRefresher();
    EventRecorder getEventRecorder();
    EventStore getEventStore();
    EventsBuffer getEventsBuffer();
    UserDataStore getUserDataStore();
    CoroutineContexts2 getCoroutineContexts();
    AdEventProvider getAdEventProvider();
    InstallInfoProvider getInstallInfoProvider();
    ConsentManagerApi getConsentManagerApi();
    CacheManager getCacheManager();
    AdFeatureProvider getAdFeatureProvider();
    Lifecycle getLifecycle();
    ErrorReporter getErrorReporter();
    WebViewController getWebViewController();
    EnvironmentInfo getEnvironmentInfo();
    LevelProvider getLevelProvider();
    TimerFactory getTimerFactory();
    CallbackRegistry getCallbackRegistry();
    CrashTrackerComponent getCrashTracker();
    LocalizedTextResolver getLocalizedTextResolver();
    GameplayTracker getGameplayTracker();
    HealthMonitor getHealthMonitor();
    AdStatsReporter getAnalyticsReporter();
    AppPreferences getAppPreferences();
    FeedbackService getFeedbackService();
    UrlProvider getUrlProvider();
    AppStorage getAppStorage();
    ValidationService getValidationService();
    ExecutorProvider getExecutorProvider();
    OfferwallService getOfferwallService();
    NotificationCenterHolder getNotificationCenterHolder();
    PlayerIdSource getPlayerIdSource();
    SdkDiagnostics getSdkDiagnostics();

    RemoteConfigsCleanerPort getRemoteConfigsCleanerPort();
    InAppReviewService getInAppReviewService();
    Logger getLogger();
    Marker getMarker();
    RewardProvider getRewardProvider();

    CurrentDateTime getCurrentDateTime();

    TimeDiffer getTimeDiffer();
    CurrentDuration getCurrentDuration();
    /**
     * ConfigStore is the runtime-config type that classes here cast to a concrete store, for
     * example CurrentConfig in EventsTracker and RuntimeSync in SoundManagerImpl.
     */
    ConfigStore getRuntime();
    OfflineQueue getOfflineQueue();
    SayCatalogueManager getCatalogueManager();
    JobManager getJobManager();
    GameObserver getGameObserver();
    SessionMarker getSessionMarker();
    SoundManager getSoundManager();
    HttpClient getHttpClient();
    UpdateChecker getUpdateChecker();
    ImpressionMarker getImpressionMarker();
    HistoryStore getHistoryStore();
    ConsentState getConsentState();
    AppInfo getAppInfo();
    SettingsStorage getSettingsStorage();

    EventLogger getEventsTracker();
}
