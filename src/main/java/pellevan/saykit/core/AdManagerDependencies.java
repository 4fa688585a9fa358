package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.StateFlow;

import pellevan.shared.common.CurrentDateTime;
import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

/**
 * What the banner manager (BannerAdManager) works with: the banner coordinator and what decides
 * whether the banner may come up (the game's start flags, the remote config, premium, readiness,
 * the auto-show timeout), the no-fill tracker, the clock, and where it reports: analytics, the ad
 * event bus, the load reporter, the crash reporter. getBannerSizeProvider gives the banner's
 * height for the game.
 */
public interface AdManagerDependencies {
    Logger getLogger();

    CoroutineScope getScope();

    CurrentDuration getCurrentDuration();

    TimeDiffer getTimeDiffer();

    CurrentDateTime getCurrentDateTime();

    AnalyticsTrackerImpl getAnalytics();

    AdsFeatureFlagsImpl getAdsFeatureFlags();

    AdConfigProvider getRemoteConfig();

    PremiumManagerImpl getPremiumManager();

    BannerReadinessImpl getBannerReadiness();

    TimeoutTrackerImpl getTimeoutTracker();

    AdBannerCoordinator getBannerCoordinator();

    AdBannerNoFillTracker getBannerNoFillTracker();

    BannerSizeProvider getBannerSizeProvider();

    BannerReporterImpl getBannerReporter();

    BannerSessionStore getSessionStore();

    JsonSerializer getJsonSerializer();

    ErrorReporter getErrorReporter();

    /** Whether the SDK's start has finished. */
    StateFlow<Boolean> getInitState();

    /** The analytics session running now, null when none. */
    Object getCurrentSession();

    AdEventBusImpl getAdEvents();

    /** The analytics of the banner's events (BannerEventHandler). */
    default AnalyticsTrackerImpl analyticsTracker() {
        return getAnalytics();
    }

    default BannerReporterImpl bannerReporter() {
        return getBannerReporter();
    }
}
