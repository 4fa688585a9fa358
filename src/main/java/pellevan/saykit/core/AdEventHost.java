/*
 * Declares what an ad-event component reads from its host: capability, analytics, consent,
 * impression data, logging, current duration, time differ and coroutine scope.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface AdEventHost {
    Capability getCapability();

    EventLogger getAnalytics();

    ConsentState getConsentState();

    ImpressionDataSource getImpressionDataSource();

    Logger getLogger();

    CurrentDuration getCurrentDuration();

    TimeDiffer getTimeDiffer();

    CoroutineScope getScope();
}
