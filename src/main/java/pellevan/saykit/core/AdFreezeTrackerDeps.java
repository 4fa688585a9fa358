package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.platform.CurrentDuration;

/**
 * What AdFreezeTracker works with: the interstitial's and the rewarded ad's display (their shows
 * and closes), the shared state that ends every pending check, the clock, the config store, the
 * scope its checks run in, the logger and the event logger its freeze events go to.
 */
public interface AdFreezeTrackerDeps {
    Logger getLogger();

    AdDisplayState getRewardedDisplayState();

    ConfigStore getConfigStore();

    CurrentDuration getCurrentDuration();

    SharedState getSharedState();

    CoroutineScope getScope();

    AdDisplayState getInterstitialDisplayState();

    EventLogger getEventLogger();
}
