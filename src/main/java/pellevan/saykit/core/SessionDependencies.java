/*
 * Getter-only contract for session code: logger, analytics, impression data, configuration,
 * consent state, coroutine scope, a time differ, the current duration and an event store.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface SessionDependencies {
    Logger getLogger();

    EventLogger getAnalytics();

    ImpressionDataSource getImpressionDataSource();

    ConfigStore getConfigStore();

    ConsentState getConsentState();

    CoroutineScope getScope();

    TimeDiffer getTimeDiffer();

    CurrentDuration getCurrentDuration();

    Capability getEventStore();
}
