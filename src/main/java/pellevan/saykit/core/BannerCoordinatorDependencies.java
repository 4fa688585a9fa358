package pellevan.saykit.core;

import android.app.Activity;
import android.content.Context;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.StateFlow;

import pellevan.shared.platform.SystemInfo;

/**
 * What the banner coordinator works with: the banner's ad units (settings) and the remote config,
 * the two banner repositories (web banners and native banners), the app state, premium, the
 * screen, the mediations' banner sizes (adSizes), the activity on screen, and where it logs and
 * reports. The load loop (BannerLoadCoroutine) reads the same through getters.
 */
public interface BannerCoordinatorDependencies {
    Logger getLogger();

    Context getContext();

    CoroutineScope getScope();

    MediationConfigProvider getSettings();

    RuntimeConfigSource getConfig();

    AdConfigProvider getRemoteConfig();

    AdBannerLoadController getAdsRepository();

    AdBannerLoadController getConfigRepository();

    BannerAppState getAppState();

    PremiumState getNoAdsState();

    SystemInfo getSystemInfo();

    AdDelegate getAdSizes();

    StateFlow<Activity> getCurrentActivity();

    BannerEventTracker getTracker();

    ErrorReporter getPlatform();
}
