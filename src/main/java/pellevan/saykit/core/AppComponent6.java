/*
 * Groups what an app-level component draws on: purchase state, app config, logging, event
 * tracking, activity access, capability checks, runtime config, two time sources, a coroutine
 * scope, and ad and session marker objects.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface AppComponent6 {
    Listener getPurchaseState();

    AppConfig getConfig();

    Logger getLogger();
    ActivityProvider getActivityProvider();
    Capability getCapability();
    EventLogger getEventsTracker();
    ConfigStore getRuntime();
    CurrentDuration getCurrentDuration();
    TimeDiffer getTimeDiffer();
    CoroutineScope getDispatcher();

    MarkerInterface2 getAdsMarker();
    SupportMarker getSessionState();
}
