/*
 * Exposes the logger, event tracker, coroutine scope and activity holder that an ad component
 * works with.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

public interface AdContext {
    Logger getLogger();
    EventLogger getEventsTracker();
    CoroutineScope getDispatcher();
    ActivityHolder getActivityHolder();
}
