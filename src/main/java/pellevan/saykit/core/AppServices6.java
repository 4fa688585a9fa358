/*
 * Declares the accessors an analytics component draws from its container. They cover the analytics
 * database, queue, settings and sender, the network and request services, error reporting,
 * logging, config storage, time measurement and coroutine scope and contexts.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.saykit.feature.analytics.database.AnalyticsDatabase;
import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface AppServices6 {
    Logger logger();
    ConfigStore configStore();
    EventLogger eventLogger();
    AnalyticsDatabase analyticsDatabase();
    NetworkSource networkSource();
    AnalyticsQueue analyticsQueue();
    RequestService requestService();
    CoroutineScope coroutineScope();
    AnalyticsSettings analyticsSettings();
    TimeDiffer getTimeDiffer();
    AnalyticsSender analyticsSender();
    CoroutineContexts2 getCoroutineContexts();
    ErrorReporter analyticsProvider();
    CurrentDuration getCurrentDuration();
}
