/*
 * Gives access to app config, coroutine contexts, a logger, a work coroutine scope and event
 * statistics.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

public interface AppContext2 {
    AppConfig getConfig();

    CoroutineContexts2 getCoroutineContexts();

    Logger getLogger();

    CoroutineScope getWorkScope();

    EventLogger getStatistics();
}
