/*
 * Declares runtime services: logger, coroutine scope, network logging, preferences, consent
 * storage, notifier, impression data, ad events, time differ, capability registry and current
 * duration.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface RuntimeServices {
    Logger getLogger();

    CoroutineScope getScope();

    EventLogger getNetwork();

    ConfigStore getPreferences();

    ConsentState getStorage();

    Notifier getNotifier();

    ImpressionDataSource getCalendarHelper();

    AdEventProvider getClock();

    TimeDiffer getTimeDiffer();

    Capability getRegistry();

    CurrentDuration getCurrentDuration();
}
