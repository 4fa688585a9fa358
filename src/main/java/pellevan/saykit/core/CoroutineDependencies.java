/*
 * Gives access to an IO coroutine scope, the coroutine contexts, logging and the activity
 * provider.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

public interface CoroutineDependencies {
    CoroutineScope getIoDispatcher();
    CoroutineContexts2 getCoroutineContexts();
    Logger getLogger();
    ActivityProvider getActivityProvider();
}
