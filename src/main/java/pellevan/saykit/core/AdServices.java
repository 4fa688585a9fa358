/*
 * Getters for the ad config, logger, coroutine scope and contexts, and activity provider that ad
 * code runs against.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

public interface AdServices {
    Settings2 getAdConfig();

    Logger getLogger();

    CoroutineScope getScope();

    ActivityProvider getDispatcher();

    CoroutineContexts2 getCoroutineContexts();
}
