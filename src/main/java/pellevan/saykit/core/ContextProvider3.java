/*
 * Supplies Android context, current-activity access, logging, and a coroutine scope with its
 * contexts.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

public interface ContextProvider3 {
    Context getContext();

    CoroutineContexts2 getCoroutineContexts();

    Logger getLogger();

    ActivityProvider getActivityProvider();

    CoroutineScope getScope();
}
