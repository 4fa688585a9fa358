/*
 * Contract supplying a logger, an app-wide coroutine scope and an ActivityProvider.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

public interface CoroutineScopeProvider {
    Logger getLogger();

    CoroutineScope getAppScope();

    ActivityProvider getClock();
}
