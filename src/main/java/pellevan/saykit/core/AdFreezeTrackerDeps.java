package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.platform.CurrentDuration;

/**
 * What AdFreezeTracker works with: the interstitial's and the rewarded ad's loaders (their load
 * starts and events), the shared state that ends every pending check, the clock, the config store, the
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

    /** The interstitial's loader, under the name FlowCollectContinuation reads it. */
    default AdDisplayState getAdState() {
        return getInterstitialDisplayState();
    }

    /** The rewarded ad's loader, under the name ObserveStateCoroutine reads it. */
    default AdDisplayState getTimeouts() {
        return getRewardedDisplayState();
    }
}
