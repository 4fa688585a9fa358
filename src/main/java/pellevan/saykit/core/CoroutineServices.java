/*
 * Getters for the logger, clock, error reporting, HTTP requester, and the coroutine scopes and
 * contexts that coroutine-based work needs.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

public interface CoroutineServices {
    Logger getLogger();

    EventLogger getClock();

    CoroutineScope getScope();

    ErrorReporter getPlatform();

    CoroutineContexts2 getCoroutineContexts();

    HttpRequester getRequester();

    CoroutineScope getBackgroundScope();
}
