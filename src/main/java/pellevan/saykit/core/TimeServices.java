/*
 * Declares time-related services: logger, network logging, preferences, device ids, current
 * duration, time differ, scheduler, session tracker, rate settings and purchase store.
 */
package pellevan.saykit.core;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface TimeServices {
    Logger getLogger();

    EventLogger getNetwork();

    ConfigStore getPreferences();

    SettingsStorage getDeviceIds();

    CurrentDuration getCurrentDuration();

    TimeDiffer getTimeDiffer();

    Scheduler getScheduler();

    SessionTracker getSessionTracker();

    MaxHttpClientRateSettings getAnalytics();

    PurchaseStore getPurchaseStore();
}
