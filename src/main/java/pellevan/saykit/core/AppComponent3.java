/*
 * Getter contract for the application's shared services: ads, billing, banner control, tracking,
 * mediation routing, network state, stores, timing, privacy and consent, logging and reporting,
 * plus a coroutine scope. It only declares getters. Several getters share a return type, such as
 * getNotificationService and getSessionState, which both return StateStore, and getOfferStore and
 * getOfferState, which both return OfferStore. The getter, not the type, picks the instance.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;
import pellevan.shared.common.AppInfo;

import pellevan.shared.common.CurrentDateTime;
import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface AppComponent3 {
    AdRepository getAdRepository();
    BillingService getBillingClient();
    BannerController getBannerController();
    SdkTag getPlacementStore();
    EventTracker getEventTracker();
    FeatureFlags getFeatureFlags();
    AdapterRegistry getAdapterRegistry();
    ImpressionTracker getImpressionTracker();
    MediationRouter getMediationRouter();
    StateStore getNotificationService();
    NetworkState getNetworkState();
    OfferStore getOfferStore();
    UserStore getUserStore();
    TimerService getTimerService();
    Logger getLogger();
    PermissionHelper getPermissionHelper();
    EventLogger getAnalytics();
    Reporter getReporter();
    CoroutineScope getCoroutineScope();
    ErrorReporter getErrorReporter();
    StateStore getSessionState();
    OfferStore getOfferState();
    CurrentDateTime getCurrentDateTime();
    CurrentDuration getCurrentDuration();
    TimeDiffer getTimeDiffer();
    PrivacyManager getPrivacyManager();
    ConsentStore getConsentStore();
    RewardTracker getRewardTracker();
    AdLoader getAdLoader();
    MetricsCollector getMetricsCollector();
    AppInfo getAppInfo();
    SettingsStore getSettingsStore();
}
