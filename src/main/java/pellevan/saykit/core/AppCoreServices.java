/*
 * Bundles the services a component depends on: activity and app-state providers, sources for
 * elapsed duration and time differences, a network source, a config store, a logger, a coroutine
 * scope, a tracker and event statistics.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface AppCoreServices {
    ActivityProvider getActivityProvider();

    AppStateProvider getRemoteConfigProvider();

    CurrentDuration getCurrentDuration();

    NetworkSource getNetworkSource();

    ConfigStore getConfigStore();

    TimeDiffer getTimeDiffer();

    Logger getLogger();

    CoroutineScope getScope();

    Tracker getTracker();

    EventLogger getStatistics();
}
