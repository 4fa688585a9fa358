package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.platform.CurrentDuration;

/**
 * What AdDisplayTracker reads from the SDK: its scope, logging, the clock, the app's foreground
 * state and the analytics settings that keep the ad relaunch count.
 */
public interface AdDisplayServices {
    CoroutineScope getAppScope();

    Logger getLogger();

    EventLogger getEventLogger();

    ConfigStore getConfigStore();

    MarkerC getMarkerC();

    CoroutineContexts2 getCoroutineContexts();

    CurrentDuration getCurrentDuration();

    AppStateSource getAppStateSource();

    SayKitAnalyticsSettings getAnalyticsSettings();
}
